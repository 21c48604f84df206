/*
 * Contract for a storage helper that adds, looks up, counts and deletes records by Long key.
 */
package cn.zensaren.zensaren.db;

import java.util.List;

public interface IDaoHelper {
    <T> void addData(T t);

    void deleteData(Long key);

    List getAllData();

    boolean hasKey(Long key);

    long getTotalCount();

    void deleteAll();
}
