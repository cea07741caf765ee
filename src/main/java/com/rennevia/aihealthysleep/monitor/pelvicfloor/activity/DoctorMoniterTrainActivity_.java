/*
 * Extends DoctorMoniterTrainActivity to copy two parcelable extras into its fields, bind the
 * training screen's views, route their clicks and then call AfterViews. onCreate injects the
 * extras before the superclass onCreate runs. Setting the layout afterward fires onViewChanged,
 * which does the binding. The nested IntentBuilder_ writes the same two keys that injectExtras_
 * reads. sendTreatmentSet, both setTimeNunber overloads and Back are rescheduled on the main
 * thread after fixed delays, and sendData is pushed to a background executor, so none of these
 * overrides runs its superclass body during the call.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.widget.BottomView_;
import com.rennevia.aihealthysleep.main.widget.CirclePercentViewNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorPlanInfoNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.TreatmentDoctorStage;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.widget.MoreChartView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorMoniterTrainActivity_
  extends DoctorMoniterTrainActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * The builder setters and injectExtras_ both use these keys. This screen carries no strength
   * list, unlike DoctorMoniterActivity_.
   */
  public final static String M_CHOOSE_TREATMENT_INFO_EXTRA = "mChooseTreatmentInfo";
  public final static String M_DOCTOR_PLAN_INFO_NEW_EXTRA = "mDoctorPlanInfoNew";
  /**
   * This notifier belongs to this activity: onViewChanged is registered on it in init_, and each
   * setContentView call fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The registration in init_ attaches to the current notifier, so this activity's notifier is
    // made current first and the previous one is put back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // The extras land in their fields before super.onCreate runs, while every view field is still
    // unbound.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last fires the notifier, so views are bound and AfterViews called only
    // after the superclass onCreate has returned.
    setContentView(R.layout.activity_doctor_moniter_train);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // This cast is unchecked, so a mismatched view type throws a ClassCastException at its
    // assignment in onViewChanged.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  /**
   * Each overload triggers onViewChanged, so a later setContentView rebinds views, re-attaches
   * listeners and calls AfterViews again.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Ids absent from the layout yield null fields, and listeners are attached below only to views
    // that were found.
    mMoreChartView = hasViews.internalFindViewById(R.id.mMoreChartView);
    sbProgress = hasViews.internalFindViewById(R.id.sbProgress);
    tv_Percentage = hasViews.internalFindViewById(R.id.tv_Percentage);
    tv_controlTime = hasViews.internalFindViewById(R.id.tv_controlTime);
    tv_control = hasViews.internalFindViewById(R.id.tv_control);
    tv_nowTime = hasViews.internalFindViewById(R.id.tv_nowTime);
    tv_totalTime = hasViews.internalFindViewById(R.id.tv_totalTime);
    tv_tips = hasViews.internalFindViewById(R.id.tv_tips);
    cpv = hasViews.internalFindViewById(R.id.cpv);
    bv_start = hasViews.internalFindViewById(R.id.bv_start);
    bv_pause = hasViews.internalFindViewById(R.id.bv_pause);
    bv_end = hasViews.internalFindViewById(R.id.bv_end);
    ll_belowButton = hasViews.internalFindViewById(R.id.ll_belowButton);
    ll_time = hasViews.internalFindViewById(R.id.ll_time);
    iv_notice = hasViews.internalFindViewById(R.id.iv_notice);

    // The Reduce and Add views are looked up only to attach listeners and are kept in locals, not
    // fields.
    View view_iv_Reduce = hasViews.internalFindViewById(R.id.iv_Reduce);
    View view_iv_Add = hasViews.internalFindViewById(R.id.iv_Add);
    // The start, pause, end, reduce and add views all go to Clicks with the clicked view.
    if (bv_start != null) {
      bv_start.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                      DoctorMoniterTrainActivity_.this.Clicks(view);
                                    }
                                  }
      );
    }
    if (bv_pause != null) {
      bv_pause.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                      DoctorMoniterTrainActivity_.this.Clicks(view);
                                    }
                                  }
      );
    }
    if (bv_end != null) {
      bv_end.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View view) {
                                    DoctorMoniterTrainActivity_.this.Clicks(view);
                                  }
                                }
      );
    }
    if (view_iv_Reduce != null) {
      view_iv_Reduce.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                            DoctorMoniterTrainActivity_.this.Clicks(view);
                                          }
                                        }
      );
    }
    if (view_iv_Add != null) {
      view_iv_Add.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                         DoctorMoniterTrainActivity_.this.Clicks(view);
                                       }
                                     }
      );
    }
    // tv_control is the one view with its own handler: it calls tv_control() with no argument
    // instead of Clicks.
    if (tv_control != null) {
      tv_control.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                        DoctorMoniterTrainActivity_.this.tv_control();
                                      }
                                    }
      );
    }
    // AfterViews runs once every field above has been assigned, though possibly to null.
    AfterViews();
  }

  private void injectExtras_() {
    // If there is no extras bundle, both fields are left untouched. Otherwise only keys that are
    // present overwrite a field, so earlier values survive a later intent that lacks them.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey(M_CHOOSE_TREATMENT_INFO_EXTRA)) {
        mChooseTreatmentInfo = ((ChooseTreatmentInfo) extras_.getParcelable(M_CHOOSE_TREATMENT_INFO_EXTRA));
      }
      if (extras_.containsKey(M_DOCTOR_PLAN_INFO_NEW_EXTRA)) {
        mDoctorPlanInfoNew = ((DoctorPlanInfoNew) extras_.getParcelable(M_DOCTOR_PLAN_INFO_NEW_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent given to setIntent refreshes the two fields from its extras. The views are not
    // rebound.
    injectExtras_();
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_> {

    /**
     * This is non-null only when the builder was made from a fragment. The launch then goes
     * through that fragment so it receives the result.
     */
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, DoctorMoniterTrainActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), DoctorMoniterTrainActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        // An Activity context launches for a result with lastOptions. Any other context falls back
        // to startActivity, which ignores requestCode and returns no result.
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * The setter stores the extra under the shared key and returns this builder for chaining.
     */
    public IntentBuilder_ mChooseTreatmentInfo(ChooseTreatmentInfo mChooseTreatmentInfo) {
      return super.extra(M_CHOOSE_TREATMENT_INFO_EXTRA, mChooseTreatmentInfo);
    }

    public IntentBuilder_ mDoctorPlanInfoNew(DoctorPlanInfoNew mDoctorPlanInfoNew) {
      return super.extra(M_DOCTOR_PLAN_INFO_NEW_EXTRA, mDoctorPlanInfoNew);
    }
  }

  @Override
  void sendTreatmentSet(final byte cmd) {
    // Each call queues its own run 500 ms later with cmd captured, under the empty id.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        DoctorMoniterTrainActivity_.super.sendTreatmentSet(cmd);
      }
    }, 500L);
  }

  @Override
  void setTimeNunber() {
    // The no-argument overload and the int overload both wait 1000 ms and use the empty id. Unlike
    // Back, they do not carry this activity's task id.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        DoctorMoniterTrainActivity_.super.setTimeNunber();
      }
    }, 1000L);
  }

  @Override
  public void Back() {
    // This is the only task in this class with a non-empty id. The superclass Back runs 3000 ms
    // after the call and can be cancelled by that id until then.
    UiThreadExecutor.runTask("DoctorMoniterTrainActivity", new Runnable() {
      @Override
      public void run() {
        DoctorMoniterTrainActivity_.super.Back();
      }
    }, 3000L);
  }

  @Override
  void setTimeNunber(final int Type) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        DoctorMoniterTrainActivity_.super.setTimeNunber(Type);
      }
    }, 1000L);
  }

  @Override
  void sendData(final List<TreatmentDoctorStage> mdetails) {
    // This runs on the background executor with no delay instead of on the caller's thread, so any
    // view changes inside the superclass sendData would need posting back to the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          DoctorMoniterTrainActivity_.super.sendData(mdetails);
        } catch (Throwable e) {
          // Any Throwable, errors included, is handed to the process-wide default
          // uncaught-exception handler together with the worker thread, instead of escaping the
          // executor task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
