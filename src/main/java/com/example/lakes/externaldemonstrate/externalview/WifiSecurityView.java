/*
 * Shows a popup that runs a timed network check. Three list rows start as pending texts and are
 * swapped for finished rows on fixed delays. After that the list gives way to a speed readout of
 * random values, and then a final message. onCreate first counts the showing, then builds the
 * adapter before initViews attaches it, and builds the rows before the first refresh. It also
 * starts the rotation only after initViews has found the image it animates.
 */
package com.example.lakes.externaldemonstrate.externalview;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lakes.externaldemonstrate.R;
import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.controller.ScanAdapter;
import com.example.lakes.externaldemonstrate.model.ScanItem;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.DisplayUtils;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Random;

public class WifiSecurityView  extends BasePopupView implements View.OnClickListener {
    private TextView speedTv;
    private Animation rotateAnimation;
    private ListView listView;
    private LinearLayout speedLl;
    /**
     * Exactly three rows in a fixed order; the timers replace them by position 0, 1 and 2, so
     * getList must keep that order.
     */
    private ArrayList<ScanItem> scanItems;
    private ScanAdapter adapter;
    private ImageView lineImg;
    private RelativeLayout moreLayout;
    private Context context10;

    public WifiSecurityView(Context context) {
        super(context);
        this.context10 = context;
        magicType = ExternalMagicManager.MagicType.M_WS;
    }

    @Override
    protected void onCreate() {
        this.setContentView(R.layout.activity_wifi_security);
        // Show counter, read with a default of 0 and stored back after adding one.
        int useWifi = PreferenceStore.getInt(context10, "WSP_NUMBER", 0);
        useWifi += 1;
        PreferenceStore.setInt(context10, "WSP_NUMBER", useWifi);
        adapter = new ScanAdapter(context10);
        initViews();
        getList();
        applyStatusBarMargin();
        startRotation();
        PreferenceStore.setLong(context10, "LWCP_UP", System.currentTimeMillis());
        refreshList();

        // All four delays count from when this runnable runs, not from each other: rows finish at
        // 1.5 s, 3.5 s and 5.5 s, and the speed test starts at 6 s.
        TaskScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TaskScheduler.scheduleTaskOnUiThread( 1500, new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the first pending row with its finished text and true flag;
                        // scrollTo moves the list 500 ms later, at about 2.0 s.
                        scanItems.set(0,new ScanItem(context10.getResources().getString(R.string.wifi_encrypt_scan_finish), true));
                        refreshList();
                        scrollTo(1);
                    }
                });
                TaskScheduler.scheduleTaskOnUiThread( 3500 , new Runnable() {
                    @Override
                    public void run() {
                        scanItems.set(1, new ScanItem(context10.getResources().getString(R.string.dns_safe_scan_finish), true));
                        refreshList();
                        scrollTo(2);
                    }
                });
                TaskScheduler.scheduleTaskOnUiThread( 5500 , new Runnable() {
                    @Override
                    public void run() {
                        scanItems.set(2, new ScanItem(context10.getResources().getString(R.string.arp_attack_scan_finish), true));
                        refreshList();
                    }
                });
                TaskScheduler.scheduleTaskOnUiThread( 6000 , new Runnable() {
                    @Override
                    public void run() {
                        // Hides the list, shows the speed panel, swaps the icon, then starts the
                        // timed readout.
                        listView.setVisibility(View.INVISIBLE);
                        speedLl.setVisibility(View.VISIBLE);
                        findViewById(ImageView.class, R.id.iv_wifi_identifier).setBackground(context10.getResources().getDrawable(R.drawable.ico_speed_test));
                        startSpeedTest();
                    }
                });
            }
        });
    }

    private void startSpeedTest() {
        final Random random = new Random();
        // Runs for 3000 ms, ticking about every 500 ms; each tick picks random.nextInt(400) + 100,
        // a value from 100 to 499, so the label reads something like " 237 kb/s".
        new CountDownTimer(3000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Declared final so the posted runnable can read this tick's value.
                final int random1 = random.nextInt(400) + 100;
                TaskScheduler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        speedTv.setText(" "+random1 + " kb/s");
                    }
                });
            }
            @Override
            public void onFinish() {
                // After the last tick it hides the number, stops the spinning line, and replaces
                // the heading text and the icon.
                speedTv.setVisibility(View.GONE);
                rotateAnimation.cancel();
                findViewById(TextView.class, R.id.internet_speed).setText(context10.getResources().getString(R.string.your_network_security));
                findViewById(ImageView.class, R.id.iv_wifi_identifier).setBackground(context10.getResources().getDrawable(R.drawable.ico_clean_done));
            }
        }.start();
    }

    private void scrollTo(final int position) {
        // Waits 500 ms before the smooth scroll, so the refreshed row is drawn first.
        TaskScheduler.scheduleTaskOnUiThread( 500, new Runnable() {
            @Override
            public void run() {
                listView.smoothScrollToPosition(position);
            }
        });
    }

    private void getList() {
        scanItems = new ArrayList<>();
        scanItems.add(new ScanItem(context10.getResources().getString(R.string.wifi_encrypt_scan_start), false));
        scanItems.add(new ScanItem(context10.getResources().getString(R.string.dns_safe_scan_start), false));
        scanItems.add(new ScanItem(context10.getResources().getString(R.string.arp_attack_scan_start), false));
    }

    /**
     * Passes the same list to the adapter each time, then notifies it so the changed rows redraw.
     */
    private void refreshList() {
        adapter.setList(scanItems);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        findViewById(R.id.rl_wifi_close).setOnClickListener(this);
        speedTv =  findViewById(TextView.class,R.id.tv_wifi_internet_speed);
        listView = findViewById(ListView.class,R.id.wifi_safe_listview);
        speedLl = findViewById(LinearLayout.class,R.id.wifi_gone_speed);
        lineImg  = findViewById(ImageView.class,R.id.iv_wifi_line);
        // The adapter already exists at this point, because onCreate builds it before calling
        // initViews.
        listView.setAdapter(adapter);
        moreLayout = findViewById(RelativeLayout.class, R.id.layout_wifi_more);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(LinearLayout.class, R.id.layout_menu_wifi_disable).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.layout_menu_wifi_disable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WS_S defaults to true. If true, it is set false, the label reads "enable", the
                // callback gets false and the time is stored under LCWSS_TIME; otherwise the label
                // reads "disable", the callback gets true and WS_S returns to true. The menu hides
                // afterwards.
                boolean x = PreferenceStore.getBoolean(context10, "WS_S", true);
                if (x) {
                    PreferenceStore.setBoolean(context10, "WS_S", false);
                    findViewById(TextView.class, R.id.tv_menu_quick_charging_disable).setText(context10.getResources().getString(R.string.enable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, false);
                    PreferenceStore.setLong(context10, "LCWSS_TIME", System.currentTimeMillis());
                } else {
                    findViewById(TextView.class, R.id.tv_menu_quick_charging_disable).setText(context10.getResources().getString(R.string.disable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, true);
                    PreferenceStore.setBoolean(context10, "WS_S", true);
                }
                findViewById(R.id.layout_menu_wifi_disable).setVisibility(View.GONE);
            }
        });
        findViewById(R.id.ll_wifi_close_disable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on this area closes the menu only if it is showing.
                if (findViewById(R.id.layout_menu_wifi_disable).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.layout_menu_wifi_disable).setVisibility(View.GONE);
                }
            }
        });
    }
    private void startRotation() {
        // A linear interpolator keeps the spin at a constant speed; the animation is kept in a
        // field so onFinish can cancel it.
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation = AnimationUtils.loadAnimation(context10, R.anim.save_rotate_anim);
        rotateAnimation.setInterpolator(lin);
        lineImg.startAnimation(rotateAnimation);
    }

    private void applyStatusBarMargin() {
        // The cast assumes a LinearLayout parent; the top margin equals the status bar height, so
        // the content starts below the status bar.
        LinearLayout.LayoutParams paramss = (LinearLayout.LayoutParams) findViewById(R.id.ll_wifi_layout).getLayoutParams();
        paramss.topMargin = DisplayUtils.getStatusBarHeight(context10);
        findViewById(R.id.ll_wifi_layout).setLayoutParams(paramss);
        // With a server-configured chance, hide the close button for a server-configured delay
        int ddt = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDT;
        int ddr = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDR;
        // Same percentage check as in the other popups: mDDR is compared against [0, 100), and the
        // close button returns after mDDT.
        if ( Math.random() * 100 < ddr ){
            findViewById(R.id.rl_wifi_close).setVisibility(View.GONE);
            TaskScheduler.scheduleTaskOnUiThread(ddt, new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.rl_wifi_close).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Only the close button is routed here; it dismisses with M_CLOSE.
        if (id == R.id.rl_wifi_close) {
            dismiss(ExternalMagicManager.MagicClose.M_CLOSE);
        } 
    }
}
