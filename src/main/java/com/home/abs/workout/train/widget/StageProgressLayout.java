/*
 * Draws a stage tracker as a snake of numbered circles. The first row holds up to four stages left
 * to right, a short vertical connector drops from its end, and a second row lists the remaining
 * stages right to left with the caller's icon at its far left. setCurrentDay sets the stage count
 * and current stage, then buildStages adds the first row and then either the connector and second
 * row (four or more stages) or just the icon. Each circle and its trailing line is styled by
 * comparing its 1-based label with currentStage, and a tap reports the circle's 0-based index to
 * the registered listener.
 */
package com.home.abs.workout.train.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.home.abs.workout.utils.display.DensityUtils;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class StageProgressLayout extends LinearLayout implements View.OnClickListener {

  private Context context;

  private boolean rowsBuilt;//两行是否已经添加
  private int currentStage;
  /**
   * False while the first row is built. addConnector sets it to true, which switches addStep to
   * the second-row rules for trailing lines.
   */
  private boolean finalPhase;

  OnItemClickListener listener;

  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  /**
   * The defaults are four circles on the first row and seven stages in all, until setCurrentDay
   * changes them.
   */
  private int firstRowCount = 4;
  private int totalStages = 7;

  private int iconResId;

  private LinearLayout stepRow;
  private LinearLayout extraRow;
  private RelativeLayout progressContainer;

  public StageProgressLayout(Context context) {
    super(context);
    initViews(context);
  }

  public StageProgressLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public StageProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  private void initViews(Context context) {
    this.stepRow = new LinearLayout(context);
    LayoutParams cellParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    stepRow.setLayoutParams(cellParams);
    stepRow.setOrientation(HORIZONTAL);
    extraRow = new LinearLayout(context);
    extraRow.setId(2333);
    extraRow.setOrientation(HORIZONTAL);
    extraRow.setLayoutParams(cellParams);
    progressContainer = new RelativeLayout(context);
    addView(stepRow);//初始就4个
    this.context = context;
  }

  /**
   * Only a positive first extra argument replaces totalStages; otherwise the last count is kept.
   * The index is compared with 1-based labels, so 3 marks stages 1 and 2 done and stage 3 as
   * current, while a negative value is clamped to 0 and shows every stage as upcoming.
   */
  public void setCurrentDay(int currentDayIndex, int iconId, int... totalStagesNum){

    if (totalStagesNum != null && totalStagesNum.length >0 && totalStagesNum[0] >0) totalStages = totalStagesNum[0];
    firstRowCount = totalStages < 4 ? totalStages : 4;
    currentDayIndex = currentDayIndex < 0 ? 0 : currentDayIndex;

    initViews(context);
    finalPhase = false;
    currentStage = currentDayIndex;
    this.iconResId = iconId;
    buildStages();
  }

  private void buildStages(){
    // 初始循环4
    for (int i = 0; i < firstRowCount; i++) {
      addStep(stepRow, i, View.VISIBLE);
    }
    // Four or more stages need the connector and second row; fewer stages end the first row with
    // the icon.
    if(totalStages >= 4){
      addConnector();
    }
    else {
      addIcon();
    }
  }

  /**
   * The connector is solid gray while currentStage is below 4, dashed in the theme color at 4 or
   * 5, and solid in the theme color beyond 5. Its right margin of 24dp minus 2dp sets the 3dp line
   * under the middle of the last 48dp circle.
   */
  private void addConnector(){
    StepLineView lineView = new StepLineView(getContext());
    LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(3), DensityUtils.dp2px(16));
    layoutParams.gravity = Gravity.END;
    layoutParams.rightMargin = DensityUtils.dp2px(48)/2 - DensityUtils.dp2px(2);
    if(currentStage < 4){
      lineView.setType(StepLineView.TYPE_LEFT_DOWN_LINE, ContextCompat.getColor(getContext(), R.color.main_background_gray));
    }
    else if(currentStage == 4 || currentStage == 5) {
      lineView.setType(StepLineView.TYPE_DASH_DOWN_LINE, ContextCompat.getColor(getContext(), R.color.main_theme_color));
    }
    else if(currentStage > 5) {
      lineView.setType(StepLineView.TYPE_LEFT_DOWN_LINE, ContextCompat.getColor(getContext(), R.color.main_theme_color));
    }
    // With exactly four stages the second row holds only the icon, so no connector is added, but
    // the second row is still built.
    if(totalStages != 4) addView(lineView, layoutParams);
    finalPhase = true;
    buildExtraRow();

  }

  private void buildExtraRow(){
    addIcon();
    // Stages go in from the last index down to 4, after the icon, so with seven stages the row
    // reads icon, 7, 6, 5.
    for (int i = totalStages - 1; i > 3; i--) {
      addStep(extraRow, i ,View.VISIBLE);
    }
    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    // ALIGN_PARENT_END is a boolean rule, so the nonzero id passed here only switches it on.
    relativeParams.addRule(RelativeLayout.ALIGN_PARENT_END, extraRow.getId());
    progressContainer.addView(extraRow, relativeParams);

    // 258dp is four 48dp circles plus three 22dp lines, the width of a full first row, so the
    // right-aligned second row ends under the first row's last circle.
    LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(258),
        LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.RIGHT;
    addView(progressContainer, layoutParams);
    rowsBuilt = true;
  }

  /**
   * Adds the icon shown after the last stage.
   */
  private void addIcon(){
    LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(48), DensityUtils.dp2px(48));
    // The 22dp right margin matches the width of a line and spaces the icon from the
    // highest-numbered circle beside it.
    if(totalStages >= 5){
      layoutParams.rightMargin = DensityUtils.dp2px(22);
    }

    ImageView iconImage = new ImageView(getContext());
    iconImage.setImageResource(iconResId);
    if(currentStage > totalStages){
      iconImage.setImageResource(iconResId);
    }
    if(totalStages >= 4) {
      if (totalStages == 4) {
        layoutParams.topMargin = DensityUtils.dp2px(22);
      }
      extraRow.addView(iconImage, layoutParams);
    }
    else {
      layoutParams.rightMargin = 0;
      layoutParams.leftMargin = DensityUtils.dp2px(22);
      stepRow.addView(iconImage, layoutParams);
    }

  }

  private void addStep(LinearLayout rowLayout, int stepIndex, int visible) {
    StepCircleView stepView = new StepCircleView(getContext());
    stepView.setOnClickListener(this);
    StepLineView stepLineView = new StepLineView(getContext());
    stepLineView.setType(StepLineView.TYPE_HORIZONTAL_LINE, ContextCompat.getColor(getContext(), R.color.main_background_gray));
    stepView.setId(stepIndex);
    // A label below currentStage is finished (theme line and font icon), a label equal to it is
    // current (theme label, dashed border and line), and a label above it is upcoming (gray label
    // and line).
    if (stepIndex + 1 < currentStage) {
      stepLineView.setType(StepLineView.TYPE_HORIZONTAL_LINE,
          ContextCompat.getColor(getContext(), R.color.main_theme_color));
      stepView.setImage(R.string.font_icon20);
    } else if (stepIndex + 1 == currentStage) {
      stepView.setText((stepIndex + 1)+"", ContextCompat.getColor(getContext(), R.color.main_theme_color));
      stepView.isDash(true);
      stepLineView.setType(StepLineView.TYPE_DASH_HORIZONTAL_LINE,
          ContextCompat.getColor(getContext(), R.color.main_theme_color));
    } else if (stepIndex + 1 > currentStage) {
      stepView.setText((stepIndex + 1)+"");
      stepLineView.setType(StepLineView.TYPE_HORIZONTAL_LINE,
          ContextCompat.getColor(getContext(), R.color.main_background_gray));
    }
    // In the first row the line just before the current step turns dashed; with currentStage 3
    // that is the line after label 2 (index 1).
    if(!finalPhase && (stepIndex+2) == currentStage){
    stepLineView.setType(StepLineView.TYPE_DASH_HORIZONTAL_LINE, ContextCompat.getColor(getContext(), R.color.main_theme_color));
    }
    LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(48), DensityUtils.dp2px(48));
    stepView.setLayoutParams(layoutParams);
    stepView.setGravity(Gravity.CENTER_VERTICAL);
    rowLayout.addView(stepView);
    if(finalPhase){
      // stageStart works out to 5 for any totalStages, so only labels 6 and up get a trailing
      // line. Because the row runs right to left, that line links each circle to the next lower
      // label on its right, and label 5 at the row's end gets none.
      int stageStart = totalStages > 5 ? totalStages - (totalStages-5) : 5;
      if(stepIndex+1 > stageStart){
        // The link is dashed when either circle it joins is current: stepIndex == currentStage
        // means its right neighbour, labelled stepIndex, is the current stage.
        if(stepIndex+1 == currentStage || stepIndex == currentStage){
          stepLineView.setType(StepLineView.TYPE_DASH_HORIZONTAL_LINE, ContextCompat.getColor(getContext(), R.color.main_theme_color));
        }
        LayoutParams layoutParams0 = new LayoutParams(DensityUtils.dp2px(22), DensityUtils.dp2px(3));
        layoutParams0.gravity = Gravity.CENTER_VERTICAL;
        rowLayout.addView(stepLineView, layoutParams0);

      }
    }
    else if(stepIndex+1 < 4){
      if(stepIndex+1 == currentStage){
        stepLineView.setType(StepLineView.TYPE_DASH_HORIZONTAL_LINE, ContextCompat.getColor(getContext(), R.color.main_theme_color));
      }
      LayoutParams layoutParams0 = new LayoutParams(DensityUtils.dp2px(22), DensityUtils.dp2px(3));
      layoutParams0.gravity = Gravity.CENTER_VERTICAL;
      if(stepIndex+1 != totalStages)rowLayout.addView(stepLineView, layoutParams0);
    }
    stepView.setVisibility(visible);
    stepLineView.setVisibility(visible);
  }

  /**
   * Only step circles use this handler, and each carries its 0-based index as id.
   * setOnChildClickListener must be called before a tap, because listener is used without a null
   * check.
   */
  @Override
  public void onClick(View v) {
    listener.onItemClick(v.getId());
  }

  public void setOnChildClickListener(OnItemClickListener l){
    this.listener = l;
  }
}
