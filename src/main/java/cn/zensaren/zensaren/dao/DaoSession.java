/*
 * Groups the data-access objects for the goods-list and search-history tables around one database
 * handle. The constructor clones each table's DaoConfig from the supplied map and sets up an
 * identity scope of the requested type on the clone, so each session keeps its own entity cache.
 * It then builds each DAO on that config and registers it under its entity class. clear() empties
 * both identity scopes but leaves the database rows as they are.
 */
package cn.zensaren.zensaren.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.zensaren.zensaren.dao.bean.GoodsListBean;
import cn.zensaren.zensaren.dao.bean.SearchHistoryBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig goodsListBeanDaoConfig;
    private final DaoConfig searchHistoryBeanDaoConfig;

    private final GoodsListBeanDao goodsListBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must already hold a config for GoodsListBeanDao. Otherwise get returns null and
        // the clone call throws NullPointerException.
        goodsListBeanDaoConfig = daoConfigMap.get(GoodsListBeanDao.class).clone();
        goodsListBeanDaoConfig.initIdentityScope(type);

        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        goodsListBeanDao = new GoodsListBeanDao(goodsListBeanDaoConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);

        registerDao(GoodsListBean.class, goodsListBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
    }
    
    /**
     * Only cached entity instances are dropped. Later loads read fresh objects from the database.
     */
    public void clear() {
        goodsListBeanDaoConfig.getIdentityScope().clear();
        searchHistoryBeanDaoConfig.getIdentityScope().clear();
    }

    public GoodsListBeanDao getGoodsListBeanDao() {
        return goodsListBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

}
