/*
 * Wraps GoodsListBeanDao behind IDaoHelper as a lazily created single instance. The DAO is taken
 * from PBApplication's session once, in the private constructor. addData copies the incoming bean
 * and inserts it only when no row with that course_id exists, so an existing course is never
 * overwritten. Every method first checks for a null DAO or argument. In that case it returns early
 * with null, false or 0 instead of throwing.
 */
package cn.zensaren.zensaren.db;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.dao.GoodsListBeanDao;
import cn.zensaren.zensaren.dao.bean.GoodsListBean;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collections;
import java.util.List;

public class GoodListBeanDaoHelper implements IDaoHelper {
    private GoodsListBeanDao goodsListBeanDao;
    private static GoodListBeanDaoHelper mInstance;

    private GoodListBeanDaoHelper() {
        goodsListBeanDao = PBApplication.getDaoSession().getGoodsListBeanDao();
    }

    public static GoodListBeanDaoHelper getInstance() {
        // The instance is created on the first call and reused afterwards, so every caller shares
        // the same DAO reference.
        if (mInstance == null) {
            mInstance = new GoodListBeanDaoHelper();
        }
        return mInstance;
    }

    @Override
    public <T> void addData(T t) {
        if (goodsListBeanDao == null || t == null) {
            return;
        }
        // The argument must be a GoodsListBean. Any other type throws ClassCastException here, and
        // that includes the elements passed through addDataAll.
        GoodsListBean source = (GoodsListBean) t;
        GoodsListBean goodsListBean = new GoodsListBean();
        if (source.getAge_range() != null) {
            goodsListBean.setAge_range(source.getAge_range());
        }
        goodsListBean.setImg_url(source.getImg_url());
        goodsListBean.setCopies_count(source.getCopies_count());
        goodsListBean.setCourse_id(source.getCourse_id());
        goodsListBean.setTitle(source.getTitle());
        goodsListBean.setList_json(source.getList_json());
        // The existence check means a course already stored keeps its old fields, even though
        // insertOrReplace could overwrite it. A null course_id makes hasKey return false, so the
        // row is inserted and SQLite assigns the id.
        if (!hasKey(goodsListBean.getCourse_id())) {
            goodsListBeanDao.insertOrReplace(goodsListBean);

        }

    }

    public <T> void addDataAll(List<T> t) {
        // A null or empty list does nothing. Otherwise each element goes through addData's copy
        // and duplicate check.
        if (goodsListBeanDao == null || t == null || t.size() <= 0) {
            return;
        }
        for (T tem : t) {
            addData(tem);
        }
    }

    @Override
    public void deleteData(Long key) {
        if (goodsListBeanDao == null || key == null) {
            return;
        }
        goodsListBeanDao.deleteByKey(key);
    }

    public GoodsListBean getDataById(Long key) {
        if (goodsListBeanDao == null || key == null) {
            return null;
        }
        // Returns null when no row has this course_id.
        return goodsListBeanDao.load(key);
    }

    @Override
    public List getAllData() {
        if (goodsListBeanDao == null) {
            return null;
        }
        List<GoodsListBean> list = goodsListBeanDao.loadAll();
        // The result is the reverse of loadAll's order. For example, rows returned as 1, 2, 3 come
        // back as 3, 2, 1.
        Collections.reverse(list);  //倒序
        return list;
    }

    @Override
    public boolean hasKey(Long key) {
        if (goodsListBeanDao == null || key == null) {
            return false;
        }
        QueryBuilder<GoodsListBean> qb = goodsListBeanDao.queryBuilder();
        qb.where(GoodsListBeanDao.Properties.Course_id.eq(key));
        // Counts the rows whose COURSE_ID equals the key. Since COURSE_ID is the primary key, the
        // count is 0 or 1.
        return qb.buildCount().count() > 0;
    }

    @Override
    public long getTotalCount() {
        if (goodsListBeanDao == null) {
            return 0;
        }
        QueryBuilder<GoodsListBean> qb = goodsListBeanDao.queryBuilder();
        return qb.buildCount().count();
    }

    @Override
    public void deleteAll() {
        if (goodsListBeanDao == null) {
            return;
        }
        // Removes every row from GOODSLIST_BEAN. Unlike DaoSession.clear, this deletes stored data
        // rather than only cached instances.
        goodsListBeanDao.deleteAll();
    }

}
