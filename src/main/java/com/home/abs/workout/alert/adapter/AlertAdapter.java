/*
 * Renders a list of AlertBean reminders, one row per bean. Each row shows a message built from the
 * enabled weekdays, a zero-padded HH:MM time and a switch whose background follows the bean's
 * isSelect string. Tapping the switch area flips isSelect between "OPEDNED" and "CLOSED",
 * schedules or cancels the reminder through AlertNotifier, and writes the changed bean back
 * through AlertDao. The adapter changes the bean objects in its backing list directly.
 */
package com.home.abs.workout.alert.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.alert.dao.AlertDao;
import com.home.abs.workout.alert.notification.AlertNotifier;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.log.LogUtils;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.List;

public class AlertAdapter extends ArrayAdapter<AlertBean> {
   /**
    * This is the row layout inflated for every position.
    */
   private int                                   layoutId;
   private Context                               context;
   public AlertAdapter(Context context , int layoutId ,List<AlertBean> date)
   {
     super( context , layoutId  ,  date );
     this.layoutId = layoutId;
     this.context = context;
   }

   /**
    * The recycled view argument is never reused, so every call inflates a new row and all row
    * state comes from the bean.
    */
   @Override public View getView( int position , View view , ViewGroup p )
   {
     final AlertBean alert = getItem( position );
     LayoutInflater inflater = LayoutInflater.from( context ); //下面调用inflate()方法将该资源加载进来，生成实例
     // attachToRoot is false, so the parent supplies only the layout params and the list adds the
     // row itself.
     View inflate = inflater.inflate( layoutId , p , false );
     TextView  alertMessage , alertTime;
     LinearLayout layout;
     final TextView  textView;
     alertMessage    = (TextView) inflate.findViewById( home.loss.belly.fat.abs.workout.six.pack.challenge.app.R.id.alert_listview_message);
     alertTime       = (TextView) inflate.findViewById( home.loss.belly.fat.abs.workout.six.pack.challenge.app.R.id.alert_listview_time);
     layout          = (LinearLayout) inflate.findViewById(R.id.alert_listview_switch_textview_layout);
     textView   = (TextView) inflate.findViewById( home.loss.belly.fat.abs.workout.six.pack.challenge.app.R.id.alert_listview_switch_textview);

     String Message         = getAlertMessage( alert );
     String fmtTime         = formatTime(alert);
     String openedState     = getSwitchState( alert );

     alertMessage.setText( Message );
     alertTime.setText( fmtTime );

     // Only the exact string "OPEDNED" draws the switch as open; any other value draws it closed.
     if (openedState.equals( "OPEDNED" )){
       updateSwitch( textView ,true );
     } else{
       updateSwitch( textView ,false );
     }

     // The listener captures this row's bean and switch view, so a tap changes the same bean
     // object held in the adapter's list.
     layout.setOnClickListener( new View.OnClickListener() {
       @Override public void onClick( View view ) {
         AlertNotifier notify = new AlertNotifier( context  , alert );
         // Only the exact string "CLOSED" turns the reminder on; any other value, "OPEDNED"
         // included, takes the closing branch.
         if (alert.getIsSelect().equals("CLOSED")){
           LogUtils.d(  "AlertNotification" ,"开关开启闹钟:" + alert.getAlert_TIME_HOUR() + ":" + alert.getAlert_TIME_MINUTE() +
                         "  id= " + alert.getId() );
           alert.setIsSelect( "OPEDNED" );
           updateSwitch( textView , true );
           notify.setNotification();
         } else {
           // The analytics event is logged only when a reminder is switched off.
           FlurryAnalytics.logEvent( AnalyticsEvents.alarmReminderClose );
           LogUtils.d(  "AlertNotification" , "开关关闭闹钟:" + alert.getAlert_TIME_HOUR() + ":" +
                                                                 alert.getAlert_TIME_MINUTE() + "  id= " + alert.getId() );
           alert.setIsSelect( "CLOSED" );
           updateSwitch( textView , false );
           notify.stopNotification();
         }
         // The bean is saved after either branch, so the stored state matches the new isSelect
         // value and the switch drawn for it.
         saveAlert( alert,getContext() );

       }
     } );

     return inflate;
   }

   private void updateSwitch(TextView textView , boolean isOpen){
     if (isOpen){
       // On API 21 and above, Context.getDrawable is used; older releases fall back to
       // Resources.getDrawable.
       if (Build.VERSION.SDK_INT >= 21)
       {
         textView.setBackground( context.getDrawable( R.drawable.alert_open ) );
       } else {
         textView.setBackground( context.getResources().getDrawable( R.drawable.alert_open ));
       }
     } else {
       if (Build.VERSION.SDK_INT >= 21)
       {
         textView.setBackground( context.getDrawable( R.drawable.alert_close ) );
       } else {
         textView.setBackground(context.getResources().getDrawable( R.drawable.alert_close ));
       }
     }

   }

   /**
    * 组装闹钟提示消息。
    */
   private String getAlertMessage( AlertBean alert ){
     // The message is the title, a comma, then the label of each day whose flag is the string
     // "true", in order from Sunday to Saturday. Every label but Saturday's is followed by a
     // space, so Sunday and Wednesday give "<title>,<su> <we> " with a trailing space.
     StringBuilder msg = new StringBuilder(  );
     msg.append( context.getString( R.string.alert_new_title ) + "," );

     if (alert.getAlert_SU().equals("true")){
       msg.append(getContext().getResources().getText(R.string.alert_su)+" ");
     }

     if (alert.getAlert_MO().equals("true")){
       msg.append(getContext().getResources().getText(R.string.alert_mo) +" ");
     }

     if (alert.getAlert_TU().equals("true")){
       msg.append(getContext().getResources().getText(R.string.alert_tu)+" ");
     }

     if (alert.getAlert_WE().equals("true")){
       msg.append(getContext().getResources().getText(R.string.alert_we)+" ");
     }

     if (alert.getAlert_TH().equals("true")){
       msg.append(getContext().getResources().getText(R.string.alert_th)+" ");
     }

     if (alert.getAlert_FR().equals("true")){
       msg.append(getContext().getResources().getText(R.string.alert_fr)+" ");
     }

     if (alert.getAlert_SA().equals("true")){
       msg.append(getContext().getResources().getText(R.string.alert_sa));
     }
     return msg.toString();
   }

   /**
    * Each part is zero-padded to two digits when it is below 10: hour 7, minute 5 gives "07:05",
    * and hour 14, minute 30 gives "14:30".
    */
   private String formatTime(AlertBean alert){
     StringBuilder times = new StringBuilder(  );
     int hour          = alert.getAlert_TIME_HOUR();
     if (hour < 10){
       times.append( "0" + hour + ":" );
     } else {
       times.append(  hour + ":" );
     }

     int minute        = alert.getAlert_TIME_MINUTE();
     if (minute < 10){
       times.append( "0" + minute );
     } else {
       times.append( minute );
     }
     return times.toString();
   }

   private String getSwitchState(AlertBean alert){
     return alert.getIsSelect();
   }

   private void saveAlert(AlertBean alert ,Context context){
     // The whole bean is written through the DAO instance obtained for this context.
     AlertDao.getInstance( context ).updateRecord( alert );
   }
}
