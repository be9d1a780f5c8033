/*
 * Stores workout programmes and tracks which one is selected through the isSelect column. Inserts
 * use insertOrReplaceInTx, so saving a row that is already stored updates it. setCurriculumSelect
 * combines the name lookup, the selected-row lookup and these inserts to move the selection from
 * one programme to another. The remaining methods are filtered reads by name, by effect type, or
 * by level and effect together.
 */
package com.home.abs.workout.model.b;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.greendao.CurriculumDao;
import com.home.abs.workout.model.courses.Curriculum;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class CurriculumRepository {
    private static CurriculumRepository instance;

    public static CurriculumRepository getInstance() {
        if (instance == null) {
            synchronized (CurriculumRepository.class) {
                if (instance == null) {
                    instance = new CurriculumRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true whenever the call returns, so no failure is ever reported as false.
     */
    public boolean insertCurriculum(Curriculum curriculum) {
        AppApplication.getInstance()
                .getDaoSession()
                .getCurriculumDao()
                .insertOrReplaceInTx(curriculum);
        return true;
    }

    public boolean insertCurriculums(List<Curriculum> curriculums) {
        AppApplication.getInstance()
                .getDaoSession()
                .getCurriculumDao()
                .insertOrReplaceInTx(curriculums);
        return true;
    }

    /**
     * Returns the first row with isSelect true. Any exception is printed and turned into null, so
     * callers cannot tell a failed query from there being no selection.
     */
    public Curriculum queryOneCurriculumBySelect() {
        try {
            Query<Curriculum> query = AppApplication.getInstance()
                    .getDaoSession()
                    .getCurriculumDao()
                    .queryBuilder()
                    .where(CurriculumDao.Properties.isSelect.eq(true))
                    .build();
            List<Curriculum> resultList = query.list();
            if (resultList != null && resultList.isEmpty() == false) {
                return resultList.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null and changes nothing when no programme has this name. Otherwise the old
     * selection is cleared and saved before the named one is set. Selecting the programme that is
     * already selected therefore ends with it still selected, written first false and then true.
     * Only the first selected row found is cleared.
     */
    public Curriculum setCurriculumSelect(String name) {
        Curriculum curriculum = queryOneCurriculum(name);
        if (curriculum != null) {
            Curriculum oldCurriculum = queryOneCurriculumBySelect();
            if (oldCurriculum != null) {
                oldCurriculum.setIsSelect(false);
                insertCurriculum(oldCurriculum);

                // Fetched again after the old row has been saved, so the object marked true is
                // read after that update.
                curriculum = queryOneCurriculum(name);
                if (curriculum != null) {
                    curriculum.setIsSelect(true);
                    insertCurriculum(curriculum);
                }
            } else {
                curriculum = queryOneCurriculum(name);
                if (curriculum != null) {
                    curriculum.setIsSelect(true);
                    insertCurriculum(curriculum);
                }

            }

        }
        return curriculum;
    }

    /**
     * Returns the first row whose curriculumName equals name, or null. Nothing here forces names
     * to be unique.
     */
    public Curriculum queryOneCurriculum(String name) {
        Query<Curriculum> query = AppApplication.getInstance()
                .getDaoSession()
                .getCurriculumDao()
                .queryBuilder()
                .where(CurriculumDao.Properties.curriculumName.eq(name))
                .build();
        List<Curriculum> resultList = query.list();
        if (resultList != null && resultList.isEmpty() == false) {
            return resultList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Sorted ascending by the order column. A type with no rows gives an empty list.
     */
    public List<Curriculum> queryCurriculumByEffectType(int effectType) {
        return AppApplication.getInstance()
                .getDaoSession()
                .getCurriculumDao()
                .queryBuilder()
                .where(CurriculumDao.Properties.effectType.eq(effectType))
                .orderAsc(CurriculumDao.Properties.order)
                .list();
    }

    /**
     * Rows must match both the level and the effect. No sort order is set, so rows come back in
     * whatever order the database returns them.
     */
    public List<Curriculum> queryCurriculumByAllType(int level, int effect) {
        QueryBuilder<Curriculum> queryBuilder = AppApplication.getInstance()
                .getDaoSession()
                .getCurriculumDao()
                .queryBuilder();
        queryBuilder.where(CurriculumDao.Properties.levelType.eq(level)
                , CurriculumDao.Properties.effectType.eq(effect));
        return queryBuilder.list();
    }
}
