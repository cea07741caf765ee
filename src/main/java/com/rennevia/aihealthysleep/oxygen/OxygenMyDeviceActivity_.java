/*
 * Binds the two views of the device list screen and runs getData on the main thread. onCreate
 * swaps in its own OnViewChangedNotifier and registers itself before the parent's onCreate, which
 * creates the DAO and registers the receiver, and only then sets the layout. setContentView fires
 * onViewChanged, which finds the list and the container and calls AfterViews. IntentBuilder_
 * starts the screen from a Context, an Activity or a Fragment.
 */
package com.rennevia.aihealthysleep.oxygen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OxygenMyDeviceActivity_
  extends OxygenMyDeviceActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restoring the saved notifier keeps this activity's registration apart from other screens.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after the parent's onCreate, so the DAO and the receiver exist before
    // AfterViews builds the adapter.
    setContentView(R.layout.activity_oxygen_my_device);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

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

  public static OxygenMyDeviceActivity_.IntentBuilder_ intent(Context context) {
    return new OxygenMyDeviceActivity_.IntentBuilder_(context);
  }

  public static OxygenMyDeviceActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new OxygenMyDeviceActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    lv_deviceList = (ListView) hasViews.internalFindViewById(R.id.lv_deviceList);
    fl_content = (FrameLayout) hasViews.internalFindViewById(R.id.fl_content);
    // AfterViews uses both views directly, so both must be assigned before it runs.
    AfterViews();
  }

  @Override
  public void getData() {
    // This override wraps every call, so both onResume and the broadcast receiver go through
    // UiThreadExecutor with zero delay, and the database query and view updates run on the main
    // thread.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        // Calls the parent's query directly; calling getData here would re-enter this override and
        // post the task again without end.
        OxygenMyDeviceActivity_.super.getData();
      }

    }, 0L);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<OxygenMyDeviceActivity_.IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, OxygenMyDeviceActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), OxygenMyDeviceActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Starting from a fragment sends the result to that fragment, and an Activity context uses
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

  }

}
