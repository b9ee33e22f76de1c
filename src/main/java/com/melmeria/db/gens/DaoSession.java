/*
 * Builds a session holding one VoiceItemDao, registered under b_2.class, from its own copy of the
 * config that DaoMaster registered, so the map must hold a VoiceItemDao.class entry. clear calls
 * a() on that copy only.
 */
package com.melmeria.db.gens;

import j8.a_2;

import java.util.Map;

import l5.b_2;

import org.greenrobot.greendao.c_2;

public class DaoSession extends c_2 {

    private final a_2 voiceItemDaoConfig;

    private final VoiceItemDao voiceItemDao;

    public DaoSession(h8.a_2 db, i8.c_2 type, Map<Class<? extends org.greenrobot.greendao.a_2>, a_2>
            daoConfigMap) {
        super(db);

        // 复制一份配置，避免与其它会话共用
        voiceItemDaoConfig = new a_2(daoConfigMap.get(VoiceItemDao.class));
        voiceItemDaoConfig.b(type);

        voiceItemDao = new VoiceItemDao(voiceItemDaoConfig, this);

        registerDao(b_2.class, voiceItemDao);
    }
    
    public void clear() {
        voiceItemDaoConfig.a();
    }

    public VoiceItemDao getVoiceItemDao() {
        return voiceItemDao;
    }

}
