/*
 * Holds one DAO per entity type for a single session over the master's database. The constructor
 * works in three steps. First it clones each of the master's configs and gives the copy the
 * requested identity scope. Next it builds the DAOs on those copies, with this session as their
 * owner. Last it registers each DAO under an entity class so the session's generic calls can find
 * it. The getters then hand out the DAOs.
 */
package com.home.abs.workout.greendao;

import com.home.abs.workout.achieve.bean.BodyRecord;
import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.daily.model.DailyTipsDataModel;
import com.home.abs.workout.heartbeat.user.HeartRateUser;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.model.courses.Curriculum;
import com.home.abs.workout.record.bean.RecordBean;
import com.home.abs.workout.sevenday.model.DietModel;
import com.home.abs.workout.train.bean.ProjectBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class WorkoutDaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs. initIdentityScope gives each copy its
     * own entity cache of the chosen type, so caches are not shared with other sessions built from
     * the same master.
     */
    private final DaoConfig dietModelDaoConfig;
    private final DaoConfig recordBeanDaoConfig;
    private final DaoConfig alertBeanDaoConfig;
    private final DaoConfig dailyTipsDataModelDaoConfig;
    private final DaoConfig heartRateUserDaoConfig;
    private final DaoConfig curriculumDaoConfig;
    private final DaoConfig actionDaoConfig;
    private final DaoConfig projectBeanDaoConfig;
    private final DaoConfig personBeanDaoConfig;

    /**
     * One DAO per table, each bound to its cloned config and to this session.
     */
    private final DietModelDao dietModelDao;
    private final RecordBeanDao recordBeanDao;
    private final AlertBeanDao alertBeanDao;
    private final DailyTipsDataModelDao dailyTipsDataModelDao;
    private final HeartRateUserDao heartRateUserDao;
    private final CurriculumDao curriculumDao;
    private final ActionDao actionDao;
    private final ProjectBeanDao projectBeanDao;
    private final PersonBeanDao personBeanDao;

    public WorkoutDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class the master did not register, and the clone call would
        // then throw a NullPointerException. The master's constructor registers all nine classes
        // used here.
        dietModelDaoConfig = daoConfigMap.get(DietModelDao.class).clone();
        dietModelDaoConfig.initIdentityScope(type);

        recordBeanDaoConfig = daoConfigMap.get(RecordBeanDao.class).clone();
        recordBeanDaoConfig.initIdentityScope(type);

        alertBeanDaoConfig = daoConfigMap.get(AlertBeanDao.class).clone();
        alertBeanDaoConfig.initIdentityScope(type);

        dailyTipsDataModelDaoConfig = daoConfigMap.get(DailyTipsDataModelDao.class).clone();
        dailyTipsDataModelDaoConfig.initIdentityScope(type);

        heartRateUserDaoConfig = daoConfigMap.get(HeartRateUserDao.class).clone();
        heartRateUserDaoConfig.initIdentityScope(type);

        curriculumDaoConfig = daoConfigMap.get(CurriculumDao.class).clone();
        curriculumDaoConfig.initIdentityScope(type);

        actionDaoConfig = daoConfigMap.get(ActionDao.class).clone();
        actionDaoConfig.initIdentityScope(type);

        projectBeanDaoConfig = daoConfigMap.get(ProjectBeanDao.class).clone();
        projectBeanDaoConfig.initIdentityScope(type);

        personBeanDaoConfig = daoConfigMap.get(PersonBeanDao.class).clone();
        personBeanDaoConfig.initIdentityScope(type);
        
        // The DAOs are built only after every config has its identity scope, because each DAO
        // takes its cache from its config.
        dietModelDao = new DietModelDao(dietModelDaoConfig, this);
        recordBeanDao = new RecordBeanDao(recordBeanDaoConfig, this);
        alertBeanDao = new AlertBeanDao(alertBeanDaoConfig, this);
        dailyTipsDataModelDao = new DailyTipsDataModelDao(dailyTipsDataModelDaoConfig, this);
        heartRateUserDao = new HeartRateUserDao(heartRateUserDaoConfig, this);
        curriculumDao = new CurriculumDao(curriculumDaoConfig, this);
        actionDao = new ActionDao(actionDaoConfig, this);
        projectBeanDao = new ProjectBeanDao(projectBeanDaoConfig, this);
        personBeanDao = new PersonBeanDao(personBeanDaoConfig, this);

        // Registration maps entity classes to DAOs. The session's generic insert, load and delete
        // calls choose a DAO by the class of the object passed to them.
        registerDao(DietModel.class, dietModelDao);
        registerDao(RecordBean.class, recordBeanDao);
        registerDao(AlertBean.class, alertBeanDao);
        registerDao(DailyTipsDataModel.class, dailyTipsDataModelDao);
        registerDao(HeartRateUser.class, heartRateUserDao);
        registerDao(Curriculum.class, curriculumDao);
        registerDao(Action.class, actionDao);
        registerDao(ProjectBean.class, projectBeanDao);
        // PersonBeanDao is registered under BodyRecord, so generic session calls made with a
        // BodyRecord object go through this DAO.
        registerDao(BodyRecord.class, personBeanDao);
    }

    /**
     * Each getter returns the DAO built in the constructor, so repeated calls share that DAO's
     * identity cache.
     */
    public DietModelDao getDietModelDao() {
        return dietModelDao;
    }

    public RecordBeanDao getRecordBeanDao() {
        return recordBeanDao;
    }

    public AlertBeanDao getAlertBeanDao() {
        return alertBeanDao;
    }

    public HeartRateUserDao getHeartRateUserDao() {
        return heartRateUserDao;
    }

    public CurriculumDao getCurriculumDao() { return curriculumDao; }

    public ActionDao getActionDao() { return actionDao; }

    public ProjectBeanDao getProjectBeanDao() { return projectBeanDao; }

    public PersonBeanDao getPersonBeanDao() { return personBeanDao; }

}
