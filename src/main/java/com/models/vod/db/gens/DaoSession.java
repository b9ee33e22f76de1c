/*
 * A session over the six VOD DAOs, each built from its own copy of the config that DaoMaster
 * registered, so the identity scope chosen for this session is not shared with others.
 */
package com.models.vod.db.gens;

import com.prinolix.db.datas.VodKind;
import com.prinolix.db.datas.VodMovie;
import com.prinolix.db.datas.VodTopic;
import com.prinolix.db.datas.VODPlayUrl;
import com.models.live.datas.PlayBackData;
import com.translate.datas.TransTextItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each table gets a pair: this session's own config copy and the DAO built on that copy.
     */
    private final DaoConfig vodKindDaoConfig;
    private final VodKindDao vodKindDao;

    private final DaoConfig vodMovieDaoConfig;
    private final VodMovieDao vodMovieDao;

    private final DaoConfig vodTopicDaoConfig;
    private final VodTopicDao vodTopicDao;

    private final DaoConfig vodPlayUrlDaoConfig;
    private final VODPlayUrlDao vodPlayUrlDao;

    private final DaoConfig playBackDataDaoConfig;
    private final PlayBackDataDao playBackDataDao;

    private final DaoConfig transTextItemDaoConfig;
    private final TransTextItemDao transTextItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The registered config is cloned, so the identity scope set up next stays in this session
        // and the shared map is left unchanged; a DAO class missing from the map would fail here.
        vodKindDaoConfig = daoConfigMap.get(VodKindDao.class).clone();
        // With IdentityScopeType.Session, loading a key twice returns the same object within this
        // session; with None, nothing is cached.
        vodKindDaoConfig.initIdentityScope(type);
        // Each DAO is given this session, so it works within the session's scope.
        vodKindDao = new VodKindDao(vodKindDaoConfig, this);
        // Links the entity class to its DAO, so the session's generic calls that take an entity or
        // class reach the right DAO.
        registerDao(VodKind.class, vodKindDao);

        vodMovieDaoConfig = daoConfigMap.get(VodMovieDao.class).clone();
        vodMovieDaoConfig.initIdentityScope(type);
        vodMovieDao = new VodMovieDao(vodMovieDaoConfig, this);
        registerDao(VodMovie.class, vodMovieDao);

        vodTopicDaoConfig = daoConfigMap.get(VodTopicDao.class).clone();
        vodTopicDaoConfig.initIdentityScope(type);
        vodTopicDao = new VodTopicDao(vodTopicDaoConfig, this);
        registerDao(VodTopic.class, vodTopicDao);

        vodPlayUrlDaoConfig = daoConfigMap.get(VODPlayUrlDao.class).clone();
        vodPlayUrlDaoConfig.initIdentityScope(type);
        vodPlayUrlDao = new VODPlayUrlDao(vodPlayUrlDaoConfig, this);
        registerDao(VODPlayUrl.class, vodPlayUrlDao);

        playBackDataDaoConfig = daoConfigMap.get(PlayBackDataDao.class).clone();
        playBackDataDaoConfig.initIdentityScope(type);
        playBackDataDao = new PlayBackDataDao(playBackDataDaoConfig, this);
        registerDao(PlayBackData.class, playBackDataDao);

        transTextItemDaoConfig = daoConfigMap.get(TransTextItemDao.class).clone();
        transTextItemDaoConfig.initIdentityScope(type);
        transTextItemDao = new TransTextItemDao(transTextItemDaoConfig, this);
        registerDao(TransTextItem.class, transTextItemDao);
    }

    /**
     * Empties the object cache of every table, so later loads read from the database again; stored
     * rows are left as they are.
     */
    public void clear() {
        vodKindDaoConfig.clearIdentityScope();
        vodMovieDaoConfig.clearIdentityScope();
        vodTopicDaoConfig.clearIdentityScope();
        vodPlayUrlDaoConfig.clearIdentityScope();
        playBackDataDaoConfig.clearIdentityScope();
        transTextItemDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session.
     */
    public VodKindDao getVodKindDao() {
        return vodKindDao;
    }

    public VodMovieDao getVodMovieDao() {
        return vodMovieDao;
    }

    public VodTopicDao getVodTopicDao() {
        return vodTopicDao;
    }

    public VODPlayUrlDao getVODPlayUrlDao() {
        return vodPlayUrlDao;
    }

    public PlayBackDataDao getPlayBackDataDao() {
        return playBackDataDao;
    }

    public TransTextItemDao getTransTextItemDao() {
        return transTextItemDao;
    }
}
