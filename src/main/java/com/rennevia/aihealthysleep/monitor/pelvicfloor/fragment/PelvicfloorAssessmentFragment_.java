/*
 * Subclass of PelvicfloorAssessmentFragment that inflates its layout and fills the annotated view
 * fields before the AfterViews hook runs. onCreate registers this object on its own notifier, and
 * onCreateView inflates fragment_pelvicfloorassessment when the base returns no view.
 * onViewCreated fires the notifier, which calls onViewChanged to look up lv_mlist, fl_content and
 * mRefreshLayout and then calls AfterViews.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rennevia.aihealthysleep.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PelvicfloorAssessmentFragment_ extends PelvicfloorAssessmentFragment implements HasViews, OnViewChangedListener {

 private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

 private View contentView_;

 @Override
 public void onCreate(Bundle savedInstanceState) {
  // registerOnViewChangedListener in init_ adds this fragment to whichever notifier is current, so
  // the fragment's own notifier must be swapped in first and the previous one restored afterwards.
  OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
  init_(savedInstanceState);
  super.onCreate(savedInstanceState);
  OnViewChangedNotifier.replaceNotifier(previousNotifier);
 }

 @Override
 public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
  contentView_ = super.onCreateView(inflater,container,savedInstanceState);
  // A null from the base means it provided no view, so the layout is inflated against container
  // without attaching it, leaving the fragment manager to add it.
  if (contentView_ == null) {
   contentView_ = inflater.inflate(R.layout.fragment_pelvicfloorassessment,container,false);
  }
  return contentView_;
 }

 @Override
 public void onDestroyView() {
  super.onDestroyView();
  // Nulling the root and the three bound fields keeps them from pointing at a destroyed hierarchy;
  // they are bound again on the next onViewChanged.
  contentView_ = null;
  lv_mlist = null;
  fl_content = null;
  mRefreshLayout = null;
 }

 @Override
 public void onViewCreated(View view, Bundle savedInstanceState) {
  super.onViewCreated(view, savedInstanceState);
  onViewChangedNotifier_.notifyViewChanged(this);
 }

 public static PelvicfloorAssessmentFragment_.FragmentBuilder_ builder() {
  return new PelvicfloorAssessmentFragment_.FragmentBuilder_();
 }

 private void init_(Bundle savedInstanceState) {
  OnViewChangedNotifier.registerOnViewChangedListener(this);
 }

 @Override
 public <T extends android.view.View> T internalFindViewById(int id) {
  return (contentView_ == null)?null:((T) contentView_.findViewById(id));
 }

 @Override
 public void onViewChanged(HasViews hasViews) {
  lv_mlist = ((ListView) hasViews.internalFindViewById(R.id.lv_mlist));
  fl_content = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_content));
  mRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mRefreshLayout));
  // AfterViews runs only after all three fields are assigned, since it dereferences fl_content,
  // lv_mlist and mRefreshLayout.
  AfterViews();
 }

 public static class FragmentBuilder_
  extends FragmentBuilder<PelvicfloorAssessmentFragment_.FragmentBuilder_, PelvicfloorAssessmentFragment> {


  @Override
  public PelvicfloorAssessmentFragment build() {
   PelvicfloorAssessmentFragment_ fragment_ = new PelvicfloorAssessmentFragment_();
   fragment_.setArguments(args);
   return fragment_;
  }

 }

}
