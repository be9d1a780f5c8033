/*
 * Reads a JSON array from the asset named name plus ".txt" and maps it either into a Course of
 * days and parts or into a list of Curriculum summaries. Both methods read the same parsed array,
 * so the shape of the asset's objects decides which method fits it. If reading or parsing fails in
 * the constructor, jsonArray and name stay null.
 */
package com.home.abs.workout.manager.course;

import android.content.Context;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.model.courses.Course;
import com.home.abs.workout.model.courses.Curriculum;
import com.home.abs.workout.model.courses.Day;
import com.home.abs.workout.model.courses.Part;
import com.home.abs.workout.utils.program.ProgramData;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseLoader {
    private JSONArray jsonArray;
    private String name;
    public CourseLoader(Context context, String name) {
        try {
            String json = readAsset(context,  name);
            // The Java literal "\\n" is a backslash followed by n, so escaped newline sequences
            // are removed from the raw text before parsing, not real line breaks.
            json = json.replace("\\n", "");
            jsonArray = new JSONArray(json);
            // Set only after the parse succeeds.
            this.name = name;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the whole asset as a string; on an IOException it returns whatever was read so far,
     * possibly "", which then fails to parse in the constructor.
     */
    private String readAsset(Context context, String fileName) {
        InputStream is = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            is = context.getAssets().open(fileName+ ".txt");
            bis = new BufferedInputStream(is);

            byte[] byteBuffer = new byte[4096];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = bis.read(byteBuffer)) > 0) {
                byteArrayOutputStream.write(byteBuffer, 0, length);
            }
        } catch (IOException e) {
        } finally {
            // Closing the buffered stream also closes the asset stream it wraps; if open failed,
            // bis is null and nothing is closed. toString decodes the bytes with the platform
            // default charset.
            closeQuietly(bis);
        }
        return byteArrayOutputStream.toString();
    }


    private void closeQuietly(Closeable closable) {
        if (closable != null) {
            try {
                closable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Any missing key or bad number in any day makes the whole method return null rather than a
     * partial course.
     */
    public Course getCourseEntity() {
        if(jsonArray != null) {
            Course entity = new Course(name);
            ArrayList<Day> days = new ArrayList<>();
            for(int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject courseObj = jsonArray.getJSONObject(i);
                    Day day = new Day();
                    day.setDayName(courseObj.getString("name"));
                    day.setStage(courseObj.getInt("stage"));
                    day.setCalories(courseObj.getInt("calories"));
                    day.setTime(courseObj.getInt("time"));
                    day.setCourseId(courseObj.getInt("course-id"));
                    // part-rest is given in seconds and defaults to 10, so the stored value is in
                    // milliseconds, e.g. 10000.
                    day.setPartRest(courseObj.optInt("part-rest",10) * 1000);
                    // Set on every pass, so the course ends up with the last day's course-id.
                    entity.setCourseId(day.getCourseId());
                    // A summary text is attached only for course ids that have an entry in
                    // ProgramData.summaryResIds.
                    if(ProgramData.summaryResIds.containsKey(day.getCourseId())){
                        int resId = ProgramData.summaryResIds.get(day.getCourseId());
                        day.setSummary(AppApplication.getInstance().getResources().getString(resId));
                    }

                    // This local array shadows the jsonArray field inside the day loop.
                    JSONArray jsonArray = courseObj.getJSONArray("list");
                    ArrayList<Part> parts = new ArrayList<>();
                    for(int j = 0; j < jsonArray.length(); j++) {
                        Part part = new Part();
                        JSONObject partObj = jsonArray.getJSONObject(j);
                        part.setPartName(partObj.getString("subtitle"));
                        String classes = partObj.getString("classes");
                        part.setRest(partObj.optInt("rest", 10) * 1000);
                        // For classes "3,30(1)", "3" gives index 3 and time 0, and "30(1)" becomes
                        // "30_1", giving index 30 and time 1; a non-numeric piece throws, and the
                        // method returns null.
                        String[] classesArr = classes.split(",");

                        int len = classesArr.length;
                        int[] actionIndex = new int[len];
                        int[] actionTime = new int[len];
                        for(int k = 0; k < actionIndex.length; k++) {
                            String index_time = classesArr[k];
                            /**
                             * 30(1)
                             */
                            if(index_time.contains("(")){
                                index_time = index_time.replace("(", "_").replace(")","");
                                actionIndex[k] = Integer.parseInt(index_time.split("_")[0]);
                                actionTime[k] = Integer.parseInt(index_time.split("_")[1]);
                            }else{
                                actionIndex[k] = Integer.parseInt(classesArr[k]);
                                actionTime[k] = 0;
                            }
                        }
                        part.setActionIndex(actionIndex);
                        part.setActionTimes(actionTime);
                        parts.add(part);
                    }
                    day.setPart(parts);
                    days.add(day);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            entity.setDays(days);
            // The total equals the number of parsed days, since any failed day returns null before
            // this point.
            entity.setTotalDays(days.size());
            return entity;
        }

        return null;
    }

    /**
     * Each array element becomes one Curriculum whose id is its array index; an element missing a
     * key is logged and skipped, so the ids of the remaining entries can have gaps.
     */
    public List<Curriculum> getAllCourse() {
        List<Curriculum> curriculums = new ArrayList<>();
        for(int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Curriculum curriculum = new Curriculum();
                curriculum.setId((long) i);
                curriculum.setCurriculumName(jsonObject.getString("curriculumName"));
                curriculum.setLevelType(jsonObject.getInt("levelType"));
                curriculum.setEffectType(jsonObject.getInt("effectType"));
                curriculum.setOrder(jsonObject.getInt("order"));
                curriculum.setDifficultyLevel(jsonObject.getInt("difficultyLevel"));
                curriculum.setCourseId(jsonObject.getInt("course-id"));
                curriculum.setDays(jsonObject.getInt("days"));
                curriculums.add(curriculum);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return curriculums;
    }
}
