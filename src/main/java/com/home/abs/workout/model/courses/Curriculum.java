package com.home.abs.workout.model.courses;

/**
 * One course of the catalogue (table CURRICULUM), as listed in All_Courses. The field order is the
 * column order of CurriculumDao.
 */
public class Curriculum {

    /**
     * Boxed so it can be null when no id has been set.
     */
    private Long id;
    private String curriculumName;
    private int courseId;
    private int levelType;
    private int effectType;
    private int order;
    private int difficultyLevel;
    private int totalMinutes;
    private int currentStatus;
    private boolean isSelect;
    private int days;

    /**
     * Keep the parameters in CurriculumDao's column order. When adding or reordering fields,
     * change both together.
     */
    public Curriculum(Long id, String curriculumName, int courseId, int levelType, int effectType, int order,
                      int difficultyLevel, int totalMinutes, int currentStatus, boolean isSelect, int days) {
        this.id = id;
        this.curriculumName = curriculumName;
        this.courseId = courseId;
        this.levelType = levelType;
        this.effectType = effectType;
        this.order = order;
        this.difficultyLevel = difficultyLevel;
        this.totalMinutes = totalMinutes;
        this.currentStatus = currentStatus;
        this.isSelect = isSelect;
        this.days = days;
    }

    /**
     * No-argument constructor, for code that fills the fields through the setters.
     */
    public Curriculum() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public int getEffectType() {
        return effectType;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setDifficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public int getTotalMinutes() {
        return totalMinutes;
    }

    public void setTotalMinutes(int totalMinutes) {
        this.totalMinutes = totalMinutes;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    /**
     * The accessors keep the field name, so they are getIsSelect/setIsSelect rather than isSelect.
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
