/*
 * Builds one data-access session over a database for five entity tables. For each table it clones
 * the shared config from the caller's map, gives the clone an identity scope of the requested
 * type, builds the DAO on that clone and registers the DAO under its entity class. The getters
 * hand out these fixed DAOs, and clear() empties the cached entities held in the five cloned
 * configs' identity scopes.
 */
package cn.lantelio.greendao;

import cn.lantelio.greendao.entity.CacheData;
import cn.lantelio.greendao.entity.ConfigInfo;
import cn.lantelio.greendao.entity.PayWay;
import cn.lantelio.greendao.entity.SearchRecord;
import cn.lantelio.greendao.entity.ShopCart;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each holds the identity scope that clear()
     * empties.
     */
    private final DaoConfig cacheDataDaoConfig;
    private final DaoConfig configInfoDaoConfig;
    private final DaoConfig payWayDaoConfig;
    private final DaoConfig searchRecordDaoConfig;
    private final DaoConfig shopCartDaoConfig;

    private final CacheDataDao cacheDataDao;
    private final ConfigInfoDao configInfoDao;
    private final PayWayDao payWayDao;
    private final SearchRecordDao searchRecordDao;
    private final ShopCartDao shopCartDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope puts the scope on this session's copy, not on the entry
        // in the caller's map. A map without this DAO class makes get return null, and clone then
        // throws NullPointerException.
        cacheDataDaoConfig = daoConfigMap.get(CacheDataDao.class).clone();
        cacheDataDaoConfig.initIdentityScope(type);

        configInfoDaoConfig = daoConfigMap.get(ConfigInfoDao.class).clone();
        configInfoDaoConfig.initIdentityScope(type);

        payWayDaoConfig = daoConfigMap.get(PayWayDao.class).clone();
        payWayDaoConfig.initIdentityScope(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);

        shopCartDaoConfig = daoConfigMap.get(ShopCartDao.class).clone();
        shopCartDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, and each one is handed this
        // session.
        cacheDataDao = new CacheDataDao(cacheDataDaoConfig, this);
        configInfoDao = new ConfigInfoDao(configInfoDaoConfig, this);
        payWayDao = new PayWayDao(payWayDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);
        shopCartDao = new ShopCartDao(shopCartDaoConfig, this);

        // registerDao links each entity class to its DAO, so session calls that take an entity can
        // find the matching DAO.
        registerDao(CacheData.class, cacheDataDao);
        registerDao(ConfigInfo.class, configInfoDao);
        registerDao(PayWay.class, payWayDao);
        registerDao(SearchRecord.class, searchRecordDao);
        registerDao(ShopCart.class, shopCartDao);
    }
    
    /**
     * Empties the cached entities of all five identity scopes; the configs and DAOs stay in place
     * and usable.
     */
    public void clear() {
        cacheDataDaoConfig.clearIdentityScope();
        configInfoDaoConfig.clearIdentityScope();
        payWayDaoConfig.clearIdentityScope();
        searchRecordDaoConfig.clearIdentityScope();
        shopCartDaoConfig.clearIdentityScope();
    }

    public CacheDataDao getCacheDataDao() {
        return cacheDataDao;
    }

    public ConfigInfoDao getConfigInfoDao() {
        return configInfoDao;
    }

    public PayWayDao getPayWayDao() {
        return payWayDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

    public ShopCartDao getShopCartDao() {
        return shopCartDao;
    }

}
