/*
 * Pairs a view and a presenter. The presenter gets altitude and location and uploads a
 * HighOxygenData record, and the view shows a Location and an upload result.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.contrat;

import android.content.Context;
import android.location.Location;

import com.rennevia.IBaseView;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;

public interface MonitoContrat {

    interface MonitoView extends IBaseView<MonitoPresenterImpl>{
        void showAltitude(Location value);
        /**
         * Gets the same HighOxygenData type that UploadOxygen sends.
         */
        void showUploadStatus(HighOxygenData value);
    }
    interface MonitoPresenterImpl {
        void getAltitude(Context c);
        /**
         * Stops the location updates that getAltitude started.
         */
        void stopAltitude();
        void getLocation(Context c);
        void UploadOxygen(HighOxygenData data);
    }


}
