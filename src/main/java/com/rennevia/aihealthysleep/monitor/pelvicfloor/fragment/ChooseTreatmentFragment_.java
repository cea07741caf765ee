/*
 * Subclass of ChooseTreatmentFragment that links it to the AndroidAnnotations view-change
 * notifier. onCreate swaps in its own notifier around the base onCreate, and onCreateView keeps
 * the returned root so internalFindViewById can search it. onViewCreated then fires that notifier
 * once the view exists, and the nested builder creates instances carrying any arguments.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseTreatmentFragment_ extends ChooseTreatmentFragment implements HasViews {

 private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

 private View contentView_;

 @Override
 public void onCreate(Bundle savedInstanceState) {
  // The fragment's notifier is current only while init_ and the base onCreate run, and the
  // previous one is restored afterwards, so any listener registered in that window attaches to
  // this instance.
  OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
  init_(savedInstanceState);
  super.onCreate(savedInstanceState);
  OnViewChangedNotifier.replaceNotifier(previousNotifier);
 }

 @Override
 public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
  contentView_ = super.onCreateView(inflater,container,savedInstanceState);
  return contentView_;
 }

 @Override
 public void onDestroyView() {
  super.onDestroyView();
  // Clearing the root after the view is destroyed makes internalFindViewById return null instead
  // of searching a detached hierarchy.
  contentView_ = null;
 }

 @Override
 public void onViewCreated(View view, Bundle savedInstanceState) {
  super.onViewCreated(view, savedInstanceState);
  onViewChangedNotifier_.notifyViewChanged(this);
 }

 public static ChooseTreatmentFragment_.FragmentBuilder_ builder() {
  return new ChooseTreatmentFragment_.FragmentBuilder_();
 }

 private void init_(Bundle savedInstanceState) {
 }

 @Override
 public <T extends android.view.View> T internalFindViewById(int id) {
  return (contentView_ == null)?null:((T) contentView_.findViewById(id));
 }

 public static class FragmentBuilder_
  extends FragmentBuilder<ChooseTreatmentFragment_.FragmentBuilder_, ChooseTreatmentFragment> {


  @Override
  public ChooseTreatmentFragment build() {
   ChooseTreatmentFragment_ fragment_ = new ChooseTreatmentFragment_();
   fragment_.setArguments(args);
   return fragment_;
  }

 }

}
