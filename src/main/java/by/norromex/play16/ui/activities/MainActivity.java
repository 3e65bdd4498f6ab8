/*
 * Hosts the game screen in a single container, choosing a training or main game fragment from a
 * saved progress step, and swaps fragments whenever the game listener reports a result. Scores
 * live in shared preferences, where a lower score is better. A finished score is compared with the
 * stored record, the record is updated, and the best value is written to the Wearable data layer
 * under "/best". Changes to that path coming back from the data layer are merged with the same
 * lower-wins rule. The API client connects in onStart and onResume and disconnects in onPause and
 * onStop, and a resolving flag holds off reconnects while an error resolution runs.
 */
package by.norromex.play16.ui.activities;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import by.norromex.play16.R;
import by.norromex.play16.interfaces.OnGameListener;
import by.norromex.play16.ui.fragments.FinishFragment;
import by.norromex.play16.ui.fragments.GameFragment;
import by.norromex.play16.ui.fragments.MaterialGameFragment;
import by.norromex.play16.ui.fragments.TrainingFirstFragment;
import by.norromex.play16.ui.fragments.TrainingSecondFragment;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class MainActivity extends FragmentActivity implements DataApi.DataListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnGameListener{


    /**
     * Key of the integer inside the "/best" data map, used both when writing the record out and
     * when reading one that comes in.
     */
    private static final String COUNT_KEY = "best";
    // Request code to use when launching the resolution activity
    private static final int REQUEST_RESOLVE_ERROR = 1000;
    // Bool to track whether the app is already resolving an error
    private boolean mResolvingError = false;

    /**
     * Built in onCreate with the Wearable API alone; the lifecycle methods connect and disconnect
     * it, and its connection state decides whether sendBestResult does anything.
     */
    private GoogleApiClient mGoogleApiClient;

    private static final String TAG = "MainActivity";
    /**
     * Preferences file "Pref_16" holds "play_16_training" (0 first training, 1 second training, 2
     * or more main game) and "play_16_Record", the best score, where lower wins and 0 means none
     * yet.
     */
    private SharedPreferences settings;
    /**
     * The fragments are created lazily and then reused, so a later switch puts the same instance
     * back into the container.
     */
    private TrainingFirstFragment trainingFirstFragment;
    private TrainingSecondFragment trainingSecondFragment;
    private MaterialGameFragment materialGameFragment;
    private FinishFragment finishFragment;
    private AdView bottomAdView;
    private InterstitialAd mInterstitialAd;

    /**
     * Writes the message only when Log.isLoggable reports DEBUG enabled for the tag.
     */
    private static void LOGD(final String TAG, String message) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_root);
        settings = getSharedPreferences("Pref_16", MODE_PRIVATE);
        // The fragment choice and the lookup of bottomAdView both happen only when the layout
        // contains the game container.
        if (findViewById(R.id.fl_activity_root_main_game_container) != null) {
            bottomAdView = findViewById(R.id.av_activity_root_bottom_adView);

            GameFragment fragmentTemp = null;
            // Resumes the player at the saved step: for example, a stored 1 after the first
            // training opens TrainingSecondFragment. A 2, or any other value, opens the main game
            // and reveals the banner, which stays hidden during training.
            switch (settings.getInt("play_16_training", 0)) {
                case 0:
                    if (trainingFirstFragment == null) {
                        trainingFirstFragment = new TrainingFirstFragment();
                    }
                    fragmentTemp = trainingFirstFragment;
                    break;
                case 1:
                    if (trainingSecondFragment == null) {
                        trainingSecondFragment = new TrainingSecondFragment();
                    }
                    fragmentTemp = trainingSecondFragment;
                    break;
                case 2:
                    if (materialGameFragment == null) {
                        materialGameFragment = new MaterialGameFragment();
                    }
                    fragmentTemp = materialGameFragment;
                    bottomAdView.setVisibility(View.VISIBLE);
                    break;
                default:
                    if (materialGameFragment == null) {
                        materialGameFragment = new MaterialGameFragment();
                    }
                    fragmentTemp = materialGameFragment;
                    bottomAdView.setVisibility(View.VISIBLE);
                    break;
            }

            // Add the fragment to the 'fl_activity_root_main_game_container' FrameLayout. On
            // recreation the fragment manager restores the container's fragment, so adding
            // another here would stack a second one.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_activity_root_main_game_container,
                        fragmentTemp).commit();
            }
        }

        //Create the InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.banner_full_screen_main_screen_ad_unit_id));
        //Create AdListener
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                //Load the next interstitial

                requestNewInterstitial();
            }
        });

        //Load the interstitial ad
        requestNewInterstitial();
        //Load ad view
        AdRequest adRequest = new AdRequest.Builder().build();
        bottomAdView.loadAd(adRequest);

        // The client is only built here; connecting waits for onStart or onResume.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // While a resolution activity is open, connecting again would start a second attempt;
        // onActivityResult clears the flag.
        if (!mResolvingError && (mGoogleApiClient != null) ) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        if (!mResolvingError && (mGoogleApiClient != null) ) {
            // The listener is removed before disconnecting, so data events stop reaching this
            // activity while it is stopped.
            Wearable.DataApi.removeListener(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onFinishedGame(int score) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        // Only the enter and exit animations are set, because this transaction is never added to
        // the back stack and so the pop animations stay 0.
        transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, 0, 0);

        // -1: the first training round has been finished
        if (score == -1){
            if (trainingSecondFragment == null) {
                trainingSecondFragment = new TrainingSecondFragment();
            }

            transaction.replace(R.id.fl_activity_root_main_game_container, trainingSecondFragment,
                    TrainingSecondFragment.class.getSimpleName());
            // Commit the transaction
            transaction.commit();
            // Saving step 1 makes the next launch skip the first training.
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("play_16_training", 1);
            editor.apply();
            return;
        }

        // -2: the second training round has been finished
        if (score == -2){
            if (materialGameFragment == null) {
                materialGameFragment = new MaterialGameFragment();
            }

            transaction.replace(R.id.fl_activity_root_main_game_container, materialGameFragment,
                    MaterialGameFragment.class.getSimpleName());
            // Commit the transaction
            transaction.commit();
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("play_16_training", 2);
            editor.apply();
            // From this point the main game is shown, so the banner becomes visible, as in
            // onCreate's case 2.
            bottomAdView.setVisibility(View.VISIBLE);
            return;
        }

        // Lower wins. With 30 stored, a score of 25 stores and sends 25, while a score of 40 keeps
        // and sends 30. With nothing stored (0), any score becomes the record.
        int localScore = settings.getInt("play_16_Record", 0);

        if (localScore == 0){
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("play_16_Record", score);
            editor.apply();
            sendBestResult(score);
        } else {
            if (score >= localScore){
                sendBestResult(localScore);
            } else {
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("play_16_Record", score);
                editor.apply();
                sendBestResult(score);
            }
        }

        // The best score passed on is the record from before this game, which lets FinishFragment
        // decide whether to show the new-record label.
        Bundle args = new Bundle();
        args.putInt("Finish_current_score", score);
        args.putInt("Finish_best_score", localScore);

        if (finishFragment == null){
            // Arguments are set again on every finish, so the reused fragment shows this game's
            // numbers.
            finishFragment = FinishFragment.newInstance(this);
        }

        finishFragment.setArguments(args);
        // Replace whatever is in the fragment_container view with this fragment
        transaction.replace(R.id.fl_activity_root_main_game_container, finishFragment,
                FinishFragment.class.getSimpleName());
        // Commit the transaction
        transaction.commit();
    }

    @Override
    public void onRestartGame() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        transaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left, 0, 0);
        // Replace whatever is in the fragment_container view with this fragment
        transaction.replace(R.id.fl_activity_root_main_game_container, materialGameFragment,
                MaterialGameFragment.class.getSimpleName());
        // Commit the transaction
        transaction.commit();
        LOGD(TAG, "backStackEntryCount = "+getFragmentManager().getBackStackEntryCount());
        showInterstitialAD();

    }

    @Override
    public void showInterstitialAD() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        LOGD(TAG, "Google API Client was connected");
        mResolvingError = false;
        Wearable.DataApi.addListener(mGoogleApiClient, this);
        sendBestResult(settings.getInt("play_16_Record", 0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Wearable.DataApi.removeListener(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause disconnects, and a pause need not be followed by onStop and onStart.
        if (!mResolvingError) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects right after a suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (mResolvingError) {
            // Already attempting to resolve an error.
            return;
        }
        if (result.hasResolution()) {
            try {
                // The flag is set before the resolution starts, so onStart, onResume and further
                // failures do not connect in the meantime.
                mResolvingError = true;
                result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent. Try again.
                mGoogleApiClient.connect();
            }
        } else {
            Log.e(TAG, "Connection to Google API client has failed");
            // When there is no resolution the flag stays clear, so the next onStart or onResume
            // tries to connect again.
            mResolvingError = false;
            Wearable.DataApi.removeListener(mGoogleApiClient, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            // The resolution is over; onStart and onResume connect again.
            mResolvingError = false;
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        LOGD(TAG, "onDataChanged: " + dataEvents);
        final List<DataEvent> events = FreezableUtils
                .freezeIterable(dataEvents);

        dataEvents.close();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DataEvent event : events) {
                    if (event.getType() == DataEvent.TYPE_CHANGED) {
                        // DataItem changed
                        DataItem item = event.getDataItem();
                        // Only "/best" is read, the same path sendBestResult writes. For example,
                        // a record of 18 arriving while 22 is stored replaces it through
                        // updateBest.
                        if (item.getUri().getPath().compareTo("/best") == 0) {
                            DataMap dataMap = DataMapItem.fromDataItem(item)
                                    .getDataMap();
                            updateBest(dataMap.getInt(COUNT_KEY));
                        }
                    } else if (event.getType() == DataEvent.TYPE_DELETED) {
                        // DataItem deleted
                    }
                }
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Merges a record from the data layer with the lower-wins rule: it is taken when nothing is
     * stored or when it is lower. With 22 stored, 18 replaces it and 25 leaves 22.
     */
    private void updateBest(int best) {
        int localBest = settings.getInt("play_16_Record", 0);
        if (localBest == 0){
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("play_16_Record", best);
            editor.apply();
        } else {
            if (best < localBest){
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("play_16_Record", best);
                editor.apply();
            }
        }
    }

    /**
     * Returns without sending when the client is not connected, since onConnected sends the stored
     * record later. A value of 0 means no record, and only positive values are written.
     */
    private void sendBestResult(int best) {
        if (!mGoogleApiClient.isConnected()) {
            return;
        }

        if (best > 0) {
            PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/best");
            putDataMapRequest.getDataMap().putInt(COUNT_KEY, best);
            PutDataRequest request = putDataMapRequest.asPutDataRequest();
            Wearable.DataApi.putDataItem(mGoogleApiClient, request)
                    .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                        @Override
                        public void onResult(DataApi.DataItemResult dataItemResult) {
                            // A failed write is only logged; the record goes out again on the next
                            // connect or finished game.
                            if (!dataItemResult.getStatus().isSuccess()) {
                                Log.e(TAG, "ERROR: failed to putDataItem, status code: "
                                        + dataItemResult.getStatus().getStatusCode());
                            }
                        }
                    });
        }
    }
}
