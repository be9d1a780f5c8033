/*
 * Stores and reads workout rows (ProjectBean) through the application's greenDAO session.
 * insertTrains bulk-saves rows, and searchTrains returns one class, stage and day ordered by
 * index. getRandomList builds a list by calling searchRandom repeatedly against the
 * "2_minutes_daily" class at stage 1. The singleton keeps no state of its own: each call goes to
 * AppApplication's DAO session, and the Context given to getInstance is never kept.
 */
package com.home.abs.workout.train.data;

import android.content.Context;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.greendao.ProjectBeanDao;
import com.home.abs.workout.train.bean.ProjectBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TrainDataManager {

    public static TrainDataManager instance = null;
    /**
     * Creates the single instance on the first call; later calls return it and ignore their
     * context argument.
     */
    public static TrainDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TrainDataManager.class) {
                if (instance == null) {
                    instance = new TrainDataManager(context);
                }
            }
        }
        return instance;
    }

    private TrainDataManager(Context context) {
    }

    /**
     * 插入训练课程
     *
     * @param workoutlist List<ProjectBean>
     */
    public void insertTrains(List<ProjectBean> workoutlist) {
        // insertOrReplaceInTx writes the whole list in one transaction and replaces rows whose key
        // already exists, so saving the same list twice does not duplicate rows.
        AppApplication.getInstance().getDaoSession().getProjectBeanDao().insertOrReplaceInTx(workoutlist);
    }

    /**
     * 搜索训练课程
     *
     * @param className 类名称
     * @param which     阶段
     * @param day       训练计划一周的第几天
     * @return ArrayList<ProjectBean>
     */
    public ArrayList<ProjectBean> searchTrains(String className, int which, int day) {

        // greenDAO joins the where conditions with AND, so a row must match class, stage and day;
        // sorting by index keeps exercises in their stored order.
        List<ProjectBean> projectBeans = AppApplication.getInstance().getDaoSession().getProjectBeanDao()
                .queryBuilder()
                .where(ProjectBeanDao.Properties.className.eq(className)
                        , ProjectBeanDao.Properties.stage.eq(which)
                        , ProjectBeanDao.Properties.whichDay.eq(day))
                .orderAsc(ProjectBeanDao.Properties.index).list();
        return (ArrayList<ProjectBean>) projectBeans;
    }

    // 获得随机的若干个动作
    public ArrayList<ProjectBean> getRandomList(int num){
        Random random = new Random();
        ArrayList<ProjectBean> projectBeans = new ArrayList<>();
        int i = 0;
        while (i < num){
            // nextInt(10) + 1 yields 1 to 10; for example, a draw of 0 gives 1. The value is
            // matched against the index column, and draws can repeat, so the list may hold the
            // same exercise more than once.
            int rand = random.nextInt(10) + 1;
            if(rand == 11){
                rand = 10;
            }
            // When no row matches, searchRandom returns null and that null is added, so callers
            // can receive null entries.
            projectBeans.add(searchRandom("2_minutes_daily",rand));
            i++;
        }
        return projectBeans;
    }

    // 获取单个的动作
    public ProjectBean searchRandom(String className, int day){
        // Although the parameter is named day, it is matched against the index column, and stage
        // is fixed at 1.
        List<ProjectBean> projectBeans = AppApplication.getInstance().getDaoSession().getProjectBeanDao().queryBuilder()
                .where(ProjectBeanDao.Properties.className.eq(className),
                        ProjectBeanDao.Properties.stage.eq(1),
                        ProjectBeanDao.Properties.index.eq(day))
                .orderAsc(ProjectBeanDao.Properties.index)
                .list();
        // No match returns null instead of throwing; otherwise the first row is returned.
        if(projectBeans == null || projectBeans.isEmpty()){
            return null;
        }
        return projectBeans.get(0);
    }
}
