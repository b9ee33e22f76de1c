/*
 * Builds a session holding one VoiceItemDao, registered under VoiceItem.class, from its own copy of the
 * config that DaoMaster registered, so the map must hold a VoiceItemDao.class entry. clear calls
 * clearIdentityScope() on that copy only.
 */
package com.melmeria.db.gens;

import com.melmeria.db.datas.VoiceItem;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig voiceItemDaoConfig;

    private final VoiceItemDao voiceItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // 复制一份配置，避免与其它会话共用
        voiceItemDaoConfig = new DaoConfig(daoConfigMap.get(VoiceItemDao.class));
        voiceItemDaoConfig.initIdentityScope(type);

        voiceItemDao = new VoiceItemDao(voiceItemDaoConfig, this);

        registerDao(VoiceItem.class, voiceItemDao);
    }
    
    public void clear() {
        voiceItemDaoConfig.clearIdentityScope();
    }

    public VoiceItemDao getVoiceItemDao() {
        return voiceItemDao;
    }

}
