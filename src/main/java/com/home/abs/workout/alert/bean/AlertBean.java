/*
 * Holds one alert record: an id, seven day fields named alert_MO through alert_SU, a type string,
 * an hour and a minute, and a selection string. AlertDao passes whole beans to insert and update,
 * and deletes them by id. AlertDao.queryAllList reads the type to decide which records to drop.
 * There is a no-argument constructor and a full constructor, and each field has a getter and a
 * setter.
 */
package com.home.abs.workout.alert.bean;

public class AlertBean {
    /**
     * Key that AlertDao.deleteRecord passes to deleteByKey, so it must match the stored record's
     * id for a delete to take effect.
     */
    private Long id;
    private String alert_MO;
    private String alert_TU;
    private String alert_WE;
    private String alert_TH;
    private String alert_FR;
    private String alert_SA;
    private String alert_SU;
    /**
     * AlertDao.queryAllList calls equals on this value directly and drops records whose type is
     * "sleep am" or "sleep noon". A null type there throws a NullPointerException.
     */
    private String alert_TYPE;
    /**
     * Boxed Integers, so hour and minute may be null, and nothing here checks their range.
     */
    private Integer alert_TIME_HOUR;
    private Integer alert_TIME_MINUTE;
    private String isSelect;

    /**
     * The arguments are assigned strictly by position, so callers must pass the day strings in MO,
     * TU, WE, TH, FR, SA, SU order before the type.
     */
    public AlertBean(Long id, String alert_MO, String alert_TU, String alert_WE, String alert_TH, String alert_FR, String alert_SA, String alert_SU, String alert_TYPE, Integer alert_TIME_HOUR, Integer alert_TIME_MINUTE, String isSelect) {
        this.id = id;
        this.alert_MO = alert_MO;
        this.alert_TU = alert_TU;
        this.alert_WE = alert_WE;
        this.alert_TH = alert_TH;
        this.alert_FR = alert_FR;
        this.alert_SA = alert_SA;
        this.alert_SU = alert_SU;
        this.alert_TYPE = alert_TYPE;
        this.alert_TIME_HOUR = alert_TIME_HOUR;
        this.alert_TIME_MINUTE = alert_TIME_MINUTE;
        this.isSelect = isSelect;
    }

    /**
     * Leaves every field null, including alert_TYPE, which queryAllList dereferences.
     */
    public AlertBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlert_MO() {
        return this.alert_MO;
    }

    public void setAlert_MO(String alert_MO) {
        this.alert_MO = alert_MO;
    }

    public String getAlert_TU() {
        return this.alert_TU;
    }

    public void setAlert_TU(String alert_TU) {
        this.alert_TU = alert_TU;
    }

    public String getAlert_WE() {
        return this.alert_WE;
    }

    public void setAlert_WE(String alert_WE) {
        this.alert_WE = alert_WE;
    }

    public String getAlert_TH() {
        return this.alert_TH;
    }

    public void setAlert_TH(String alert_TH) {
        this.alert_TH = alert_TH;
    }

    public String getAlert_FR() {
        return this.alert_FR;
    }

    public void setAlert_FR(String alert_FR) {
        this.alert_FR = alert_FR;
    }

    public String getAlert_SA() {
        return this.alert_SA;
    }

    public void setAlert_SA(String alert_SA) {
        this.alert_SA = alert_SA;
    }

    public String getAlert_SU() {
        return this.alert_SU;
    }

    public void setAlert_SU(String alert_SU) {
        this.alert_SU = alert_SU;
    }

    public String getAlert_TYPE() {
        return this.alert_TYPE;
    }

    public void setAlert_TYPE(String alert_TYPE) {
        this.alert_TYPE = alert_TYPE;
    }

    public Integer getAlert_TIME_HOUR() {
        return this.alert_TIME_HOUR;
    }

    public void setAlert_TIME_HOUR(Integer alert_TIME_HOUR) {
        this.alert_TIME_HOUR = alert_TIME_HOUR;
    }

    public Integer getAlert_TIME_MINUTE() {
        return this.alert_TIME_MINUTE;
    }

    public void setAlert_TIME_MINUTE(Integer alert_TIME_MINUTE) {
        this.alert_TIME_MINUTE = alert_TIME_MINUTE;
    }

    public String getIsSelect() {
        return this.isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
