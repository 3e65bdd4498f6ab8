/*
 * Shows the result of a finished game. It reads the current score and the previous best from its
 * arguments and marks a new record when the score is lower or no best exists, then animates its
 * views in. One button returns to the game through OnGameListener.onRestartGame, and the other
 * opens a share chooser with the best score. The listener comes from newInstance, or from the
 * attaching activity when unset, and is cleared on detach.
 */
package by.norromex.play16.ui.fragments;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import by.norromex.play16.R;
import by.norromex.play16.interfaces.OnGameListener;
import by.norromex.play16.utils.Constants;

import com.ag8.beasthelper.utils.AnimatorHelper;
import com.ag8.beasthelper.views.FloatingActionButton;

public class FinishFragment extends Fragment{

    private FloatingActionButton floatingActionButtonReset;
    private FloatingActionButton floatingActionButtonShare;
    private TextView tvCurrentScore;
    private TextView tvBestScore;
    private TextView tvNewRecord;
    protected OnGameListener onGameListener;
    /**
     * Starts as the previous best from the arguments, and onCreateView replaces it with this
     * game's score when that score sets a new record; the share text uses it.
     */
    private int bestScore;

    /**
     * The listener is kept in a field, not in the arguments, so a copy the system recreates with
     * the no-argument constructor takes it from its activity in onAttach.
     */
    public static FinishFragment newInstance(OnGameListener onGameListener) {
        FinishFragment myFragment = new FinishFragment();
        myFragment.onGameListener = onGameListener;
        return myFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fills in the listener only when newInstance did not set one, which is the case for a
        // system-recreated copy.
        if (onGameListener == null && activity instanceof OnGameListener) {
            onGameListener = (OnGameListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_finish_game, container, false);
        floatingActionButtonReset = view.findViewById(R.id.fab_fragment_finish_game_restart);
        tvBestScore = view.findViewById(R.id.tv_fragment_finish_best_score);
        tvCurrentScore = view.findViewById(R.id.tv_fragment_finish_current_score);
        tvNewRecord = view.findViewById(R.id.tv_fragment_finish_new_record);
        floatingActionButtonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGameListener.onRestartGame();
            }
        });

        floatingActionButtonShare = view.findViewById(R.id.fab_fragment_finish_game_share);
        floatingActionButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The share text uses bestScore, which onCreateView has already set to the best
                // score after this game.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.share_game_first_part)
                                + " " + String.valueOf(bestScore) + "\n"
                                + getString(R.string.share_game_second_part));
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with_friends)));
            }
        });
        Bundle args = getArguments();
        if (args != null) {
            bestScore = args.getInt("Finish_best_score", 0);
            int curScore = args.getInt("Finish_current_score", 0);
            tvCurrentScore.setText(getString(R.string.your_score) + " " + curScore);
            // Lower wins. With a previous best of 30, a score of 25 shows the new-record label and
            // 25 as the best, while a score of 30 or 40 shows 30 and hides the label. INVISIBLE
            // keeps the label's layout space.
            if (bestScore == 0 || curScore < bestScore) {
                bestScore = curScore;
                tvNewRecord.setVisibility(View.VISIBLE);
                tvNewRecord.setText(getString(R.string.new_record));
                tvBestScore.setText(getString(R.string.best_score) + " " + curScore);
            }else {
                tvBestScore.setText(getString(R.string.best_score) + " " +
                        String.valueOf(bestScore));
                tvNewRecord.setVisibility(View.INVISIBLE);
            }

        }
        showAllViews();

        return view;
    }

    /**
     * Restart, share and both score texts scale in together, the new-record text scales in after
     * them, and the whole set waits for the fragment delay before it starts.
     */
    private void showAllViews(){
        AnimatorSet set = new AnimatorSet();
        AnimatorSet animatorSetRestart = AnimatorHelper.creatorObjectAnimatorShowUsingScaleXYForView(
                floatingActionButtonReset, new OvershootInterpolator(), Constants.durationOfAnimation);
        AnimatorSet animatorSetShare = AnimatorHelper.creatorObjectAnimatorShowUsingScaleXYForView(
                floatingActionButtonShare, new OvershootInterpolator(), Constants.durationOfAnimation);
        AnimatorSet animatorSetTvCurrentScore = AnimatorHelper.creatorObjectAnimatorShowUsingScaleXYForView(
                tvCurrentScore, new DecelerateInterpolator(), Constants.durationOfAnimation);
        AnimatorSet animatorSetTvBestScore = AnimatorHelper.creatorObjectAnimatorShowUsingScaleXYForView(
                tvBestScore, new DecelerateInterpolator(), Constants.durationOfAnimation);
        AnimatorSet animatorSetTvNewRecord = AnimatorHelper.creatorObjectAnimatorShowUsingScaleXYForView(
                tvNewRecord, new DecelerateInterpolator(), Constants.durationOfAnimation);
        set.play(animatorSetRestart).with(animatorSetTvCurrentScore);
        set.play(animatorSetRestart).with(animatorSetShare);
        set.play(animatorSetRestart).with(animatorSetTvBestScore);
        set.play(animatorSetTvNewRecord).after(animatorSetRestart);
        set.setStartDelay(Constants.delayAnimationOfFragment);
        set.start();
    }



    @Override
    public void onDetach() {
        // Cleared so the fragment stops referencing the activity after detach; onAttach sets it
        // again on the next attach.
        onGameListener = null;
        super.onDetach();
    }
}
