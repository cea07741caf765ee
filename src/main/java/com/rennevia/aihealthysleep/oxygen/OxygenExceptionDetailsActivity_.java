/*
 * Binds the views and the Intent extra for OxygenExceptionDetailsActivity. onCreate installs its
 * own OnViewChangedNotifier, registers itself and reads the OxygenData extra before the parent's
 * onCreate, then sets the layout. Every setContentView call fires onViewChanged, which looks up
 * each view and then calls AfterViews. Because the extra is read first, mOxygenData is already set
 * when AfterViews fills the screen. IntentBuilder_ builds the launching Intent, carries the record
 * under M_OXYGEN_DATA_EXTRA, and starts the screen from a Context, an Activity or a Fragment.
 */
package com.rennevia.aihealthysleep.oxygen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;
import com.rennevia.aihealthysleep.oxygen.widget.NewChartView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OxygenExceptionDetailsActivity_
  extends OxygenExceptionDetailsActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Extra key for the parcelable OxygenData; the builder's mOxygenData method and injectExtras_
   * must both use this key.
   */
  public final static String M_OXYGEN_DATA_EXTRA = "mOxygenData";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is saved here and restored after super.onCreate, so the registration
    // in init_ goes only to this activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after the parent's onCreate triggers the view lookup and then AfterViews.
    setContentView(R.layout.activity_oxygen_exception_details);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // A later layout change reruns onViewChanged, which rebinds the views and runs AfterViews
    // again; the other two overloads do the same.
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

  public static OxygenExceptionDetailsActivity_.IntentBuilder_ intent(Context context) {
    return new OxygenExceptionDetailsActivity_.IntentBuilder_(context);
  }

  public static OxygenExceptionDetailsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new OxygenExceptionDetailsActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    tv_textTime = (TextView) hasViews.internalFindViewById(R.id.tv_textTime);
    tv_timeLong = (TextView) hasViews.internalFindViewById(R.id.tv_timeLong);
    Tv_Name = (TextView) hasViews.internalFindViewById(R.id.Tv_Name);
    Tv_Sex = (TextView) hasViews.internalFindViewById(R.id.Tv_Sex);
    Tv_Weight = (TextView) hasViews.internalFindViewById(R.id.Tv_Weight);
    Tv_Age = (TextView) hasViews.internalFindViewById(R.id.Tv_Age);
    Tv_Height = (TextView) hasViews.internalFindViewById(R.id.Tv_Height);
    tv_oxygenMax = (TextView) hasViews.internalFindViewById(R.id.tv_oxygenMax);
    tv_heartMax = (TextView) hasViews.internalFindViewById(R.id.tv_heartMax);
    tv_oxygenMini = (TextView) hasViews.internalFindViewById(R.id.tv_oxygenMini);
    tv_heartMini = (TextView) hasViews.internalFindViewById(R.id.tv_heartMini);
    tv_oxygenAverage = (TextView) hasViews.internalFindViewById(R.id.tv_oxygenAverage);
    tv_heartAverage = (TextView) hasViews.internalFindViewById(R.id.tv_heartAverage);
    tv_role = (TextView) hasViews.internalFindViewById(R.id.tv_role);
    iv_userInfo = (ImageView) hasViews.internalFindViewById(R.id.iv_userInfo);
    ncv_spo = (NewChartView) hasViews.internalFindViewById(R.id.ncv_spo);
    ncv_pr = (NewChartView) hasViews.internalFindViewById(R.id.ncv_pr);
    mscolview = (ScrollView) hasViews.internalFindViewById(R.id.mscolview);
    // AfterViews writes to the views directly, so it is called only after every view above is
    // assigned.
    AfterViews();
  }

  private void injectExtras_() {
    // With no extras, or without the key, mOxygenData stays null.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(M_OXYGEN_DATA_EXTRA)) {
        mOxygenData = ((OxygenData) extras_.getParcelable(M_OXYGEN_DATA_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new Intent refreshes mOxygenData, but the views AfterViews filled are not redrawn until
    // the content changes again.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<OxygenExceptionDetailsActivity_.IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, OxygenExceptionDetailsActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), OxygenExceptionDetailsActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Starting from a fragment sends the result to that fragment. An Activity context uses
      // ActivityCompat with any stored options. Any other context starts the screen without a
      // result, so requestCode is dropped.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          Activity activity = ((Activity) context);
          ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    public OxygenExceptionDetailsActivity_.IntentBuilder_ mOxygenData(OxygenData mOxygenData) {
      // Stores the record under the shared key; injectExtras_ reads it back with getParcelable.
      return super.extra(M_OXYGEN_DATA_EXTRA, mOxygenData);
    }

  }

}
