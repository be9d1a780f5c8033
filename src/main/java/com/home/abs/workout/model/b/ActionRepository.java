/*
 * Reads and writes exercise rows in the greenDAO Action table through one shared instance. Each
 * method fetches the DAO from the application's session on every call, so the class keeps no state
 * beyond the instance itself. The lookups return the first match or null. queryActionByIndexs
 * builds on the index lookup to turn an array of indices into a list of exercises.
 */
package com.home.abs.workout.model.b;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.greendao.ActionDao;
import com.home.abs.workout.model.courses.Action;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public class ActionRepository {
    private static ActionRepository instance;

    /**
     * Created lazily on first use. The second null check inside the lock stops two threads that
     * both passed the first check from each building an instance.
     */
    public static ActionRepository getInstance() {
        if (instance == null) {
            synchronized (ActionRepository.class) {
                if (instance == null) {
                    instance = new ActionRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Writes all rows in one transaction, and a row whose key is already stored is replaced rather
     * than duplicated.
     */
    public void insertTrains(List<Action> actions) {
        AppApplication.getInstance()
                .getDaoSession()
                .getActionDao()
                .insertOrReplaceInTx(actions);
    }

    /**
     * Returns the first row whose actionIndex equals number, or null when none exists.
     */
    public Action queryOneAction(int number) {
        Query<Action> query = AppApplication.getInstance()
                .getDaoSession()
                .getActionDao()
                .queryBuilder()
                .where(ActionDao.Properties.actionIndex.eq(number))
                .build();
        List<Action> resultList = query.list();
        if (resultList != null && resultList.isEmpty() == false) {
            return resultList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Looks up each index in array order and skips indices that have no row. Each hit is passed to
     * setAction on a new Action, and that new Action is added. For {5, 99, 5} with no row 99, the
     * result holds two Actions built from row 5. An empty array gives an empty list.
     */
    public List<Action> queryActionByIndexs(int[] indexs) {
        List<Action> listAll = new ArrayList<>();
        for (int i = 0; i < indexs.length; i++) {
            int index = indexs[i];
            Action action = queryOneAction(index);
            if (action != null) {
                Action a = new Action();
                a.setAction(action);
                listAll.add(a);
            }
        }

        return listAll;
    }

    public Action queryOneAction(String projectName) {
        Query<Action> query = AppApplication.getInstance()
                .getDaoSession()
                .getActionDao()
                .queryBuilder()
                .where(ActionDao.Properties.projectName.eq(projectName))
                .build();
        List<Action> resultList = query.list();
        if (resultList != null && resultList.isEmpty() == false) {
            return resultList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Follows the same first-match-or-null rule, keyed on videoName.
     */
    public Action queryOneActionByVideoName(String videoName) {
        List<Action> resultList = AppApplication.getInstance()
                .getDaoSession()
                .getActionDao()
                .queryBuilder()
                .where(ActionDao.Properties.videoName.eq(videoName))
                .build()
                .list();
        if (resultList != null && resultList.isEmpty() == false) {
            return resultList.get(0);
        } else {
            return null;
        }
    }
}
