/*
 * Generated subclass that runs update on the main thread and supplies an IntentBuilder_ aimed at
 * itself, so that startMe launches this class.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.serivce;

import android.content.Context;

public final class UploadHighListService_
    extends UploadHighListService
{


    public static UploadHighListService_.IntentBuilder_ intent(Context context) {
        return new UploadHighListService_.IntentBuilder_(context);
    }

    @Override
    void update() {
        // Posts the parent's update to the main thread with an empty id and zero delay.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // This must call super, since calling update here would post itself again and
                // again.
                UploadHighListService_.super.update();
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ServiceIntentBuilder<UploadHighListService_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, UploadHighListService_.class);
        }

    }

}
