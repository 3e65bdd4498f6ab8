/*
 * Runs a sliding-and-jumping piece puzzle on a 17-cell board held in a 5x5 Rect array whose unused
 * corners are null. Two groups of eight pieces surround one empty cell (color 0): color 1 at the
 * top-left and color 2 at the bottom-right. A tap moves a piece into the empty cell when it lies
 * one or two steps away in the same row or column; the two Rect entries are swapped and the button
 * is animated. Each move raises the on-screen counter, and when the groups have fully traded
 * places the host activity is told through OnGameListener. Subclasses supply the layout and the
 * two piece drawables, and setTheme must be called before the view is created for the best-score
 * colors to apply.
 */
package by.norromex.play16.ui.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.norromex.play16.R;
import by.norromex.play16.interfaces.OnGameListener;

import com.ag8.beasthelper.utils.MetricConverter;
import com.ag8.beasthelper.utils.Rect;

public abstract class GameFragmentWear extends Fragment implements View.OnClickListener {

    /**
     * Length in ms of each move animation.
     */
    protected static final long durationOfAnimate = 200;
    /**
     * Static, so shared by every instance: cleared when a move animation starts and set again when
     * it ends, blocking taps while a piece is moving.
     */
    protected static boolean canTap = true;
    private static final float dpTopElevation = 20f;
    private static final float dpElevation = 2f;
    /**
     * Pixel elevations computed in onCreate from the dp constants above; also static and shared
     * across instances.
     */
    private static float pxTopElevation;
    private static float pxElevation;
    protected OnGameListener onGameListener;
    /**
     * Indexed [row][column]. Moves swap Rect objects between slots, so a button's slot changes
     * over a game and is found by scanning rather than by a fixed index.
     */
    protected Rect[][] rectangles;
    private int currentResult;
    private TextView tvCurrentResult;
    /**
     * Theme code, 200 or 201 as returned by the theme picker; any other value, including the
     * default 0, leaves the layout's own colors.
     */
    private int chosenTheme;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnGameListener; a failed cast is rethrown with a
        // message naming the activity.
        try {
            onGameListener = (OnGameListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnGameListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pxTopElevation = MetricConverter.dpToPx(dpTopElevation, getActivity());
        pxElevation = MetricConverter.dpToPx(dpElevation, getActivity());
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Rect array must exist before resetGame runs, so it is built right after inflation.
        View view = inflater.inflate(getLayout(), container, false);
        initRectMassive(view);
        SharedPreferences prefs = getActivity().getSharedPreferences("Pref_16", Context.MODE_PRIVATE);
        tvCurrentResult = view.findViewById(R.id.tv_current_result);
        TextView tvBestResult = view.findViewById(R.id.tv_best_result);
        // A stored record of 0 counts as no record, and the best-score view is hidden.
        int result = prefs.getInt("play_16_Record", 0);
        if (result != 0) {
            tvBestResult.setText(String.valueOf(result));
            tvBestResult.setVisibility(View.VISIBLE);
        } else
            tvBestResult.setVisibility(View.GONE);
        if (chosenTheme == 200) {
            tvBestResult.setTextColor(getResources().getColor(R.color.blue_table));
            view.findViewById(R.id.view1).setBackgroundColor(getResources().getColor(R.color.blue_table));
            view.findViewById(R.id.view2).setBackgroundColor(getResources().getColor(R.color.blue_table));
        } else if (chosenTheme == 201) {
            tvBestResult.setTextColor(getResources().getColor(R.color.red_tv_color_best));
            view.findViewById(R.id.view1).setBackgroundColor(getResources().getColor(R.color.red_view_background));
            view.findViewById(R.id.view2).setBackgroundColor(getResources().getColor(R.color.red_view_background));
        }
        // Runs last because it writes to tvCurrentResult, which is looked up above.
        resetGame();
        return view;
    }

    @Override
    public void onClick(View view) {
        // The counter only changes when a move actually started. The finish check runs right after
        // the array swap, before the animation completes.
        if (jumpRect(view.getId())) {
            currentResult++;
            if (isFinish()) {
                // The listener receives the count including this final move; the on-screen text is
                // still updated afterwards.
                onGameListener.onFinishedGame(currentResult);
            }
            tvCurrentResult.setText(String.valueOf(currentResult));
        }
    }

    private void resetGame() {
        if (rectangles[2][2].btn.getBackground() != null) {
            // Make the cell without background visible again, at most one per row
            for (Rect[] row : rectangles) {
                for (Rect rect : row) {
                    if (rect != null && rect.btn.getBackground() == null) {
                        rect.btn.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
        // Every piece except the centre rests at the lower elevation.
        for (int i = 0; i < rectangles.length; i++)
            for (int j = 0; j < rectangles[i].length; j++)
                if (rectangles[i][j] != null && !(i == 2 && j == 2))
                    rectangles[i][j].btn.setElevation(getLowerZ());
        rectangles[2][2].color = 0;
        // Marks all sixteen pieces as color 1 first. The next line overwrites the eight
        // bottom-right cells with 2, leaving [0][0] through [2][1] as 1.
        rectangles[0][0].color = rectangles[0][1].color = rectangles[0][2].color = rectangles[1][0].color = rectangles[1][1].color = rectangles[1][2].color = rectangles[2][0].color = rectangles[2][1].color = rectangles[2][3].color = rectangles[2][4].color = rectangles[3][2].color = rectangles[3][3].color = rectangles[3][4].color = rectangles[4][2].color = rectangles[4][3].color = rectangles[4][4].color = 1;
        rectangles[4][4].color = rectangles[4][3].color = rectangles[4][2].color = rectangles[3][4].color = rectangles[3][3].color = rectangles[3][2].color = rectangles[2][4].color = rectangles[2][3].color = 2;
        currentResult = 0;
        tvCurrentResult.setText(String.valueOf(currentResult));
        // Uses the row-major index i*5+j. Indices below 12 (the eight top-left cells) get the
        // first drawable, and 12 is the centre and gets none. From 13 on (the eight bottom-right
        // cells) the second drawable applies, matching the color groups set above.
        int currentDrawable = getResourceOfFirstBlock();
        for (int i = 0; i < 5; i++)
            for (int j = 0; j < 5; j++) {
                int index = i * 5 + j;
                if (index == 12)
                    rectangles[i][j].btn.setBackgroundResource(0);
                else {
                    if (index == 13)
                        currentDrawable = getResourceOfSecondBlock();
                    if (rectangles[i][j] != null) rectangles[i][j].btn.setBackgroundResource(currentDrawable);
                }
            }
        // The centre button is flattened and hidden so it acts as the empty cell; it still exists
        // and is swapped around as pieces move.
        rectangles[2][2].btn.setTranslationZ(0);
        rectangles[2][2].btn.setElevation(0);
        rectangles[2][2].btn.setZ(0);
        rectangles[2][2].btn.setVisibility(View.INVISIBLE);
    }

    /**
     * Scans for the Rect whose button has the tapped id and returns as soon as it is found. It
     * returns false when taps are blocked, no legal move exists, or no cell matches.
     */
    private boolean jumpRect(int id) {
        boolean touch = false;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                if (rectangles[i][j] != null && rectangles[i][j].btn.getId() == id) {
                    if (canTap && checkRect(i, j)) {
                        touch = true;
                    }
                    return touch;
                }
            }
        }
        return false;
    }

    /**
     * Looks for the empty cell one and two steps up, then left, then down, then right, and moves
     * there on the first hit, skipping null holes; the cell in between is not examined. Example:
     * tapping [2][0] with the hole at [2][2] finds the up and left steps out of range, [3][0] and
     * [4][0] null, and [2][1] holding color 1. It then hits [2][2] and jumps.
     */
    private boolean checkRect(final int i, final int j) {
        if (i - 1 >= 0) {
            if (rectangles[i - 1][j] != null && rectangles[i - 1][j].color == 0) {
                return changeColor(i, j, i - 1, j, false);
            }
        }
        if (i - 2 >= 0) {
            if (rectangles[i - 2][j] != null && rectangles[i - 2][j].color == 0) {
                return changeColor(i, j, i - 2, j, true);
            }
        }
        if (j - 1 >= 0) {
            if (rectangles[i][j - 1] != null && rectangles[i][j - 1].color == 0) {
                return changeColor(i, j, i, j - 1, false);
            }
        }
        if (j - 2 >= 0) {
            if (rectangles[i][j - 2] != null && rectangles[i][j - 2].color == 0) {
                return changeColor(i, j, i, j - 2, true);
            }
        }
        if (i + 1 <= 4) {
            if (rectangles[i + 1][j] != null && rectangles[i + 1][j].color == 0) {
                return changeColor(i, j, i + 1, j, false);
            }
        }
        if (i + 2 <= 4) {
            if (rectangles[i + 2][j] != null && rectangles[i + 2][j].color == 0) {
                return changeColor(i, j, i + 2, j, true);
            }
        }
        if (j + 1 <= 4) {
            if (rectangles[i][j + 1] != null && rectangles[i][j + 1].color == 0) {
                return changeColor(i, j, i, j + 1, false);
            }
        }
        if (j + 2 <= 4) {
            if (rectangles[i][j + 2] != null && rectangles[i][j + 2].color == 0)
                return changeColor(i, j, i, j + 2, true);
        }
        return false;
    }

    /**
     * (x1, y1) is the tapped piece and (x2, y2) the empty cell, both as [row][column]. Equal
     * on-screen X means a vertical move, and value is the signed pixel distance to cover.
     */
    private boolean changeColor(final int x1, final int y1, final int x2, final int y2, final boolean isJump) {
        boolean isY = false;
        canTap = false;
        float initX = rectangles[x1][y1].btn.getX();
        float initY = rectangles[x1][y1].btn.getY();
        float finalX = rectangles[x2][y2].btn.getX();
        float finalY = rectangles[x2][y2].btn.getY();
        float value;
        if (initX == finalX) {
            isY = true;
            value = finalY - initY;
        } else {
            value = finalX - initX;
        }
        // Swapping the Rect objects carries each piece's color with it, which is what isFinish
        // later inspects.
        Rect temp = rectangles[x1][y1];
        rectangles[x1][y1] = rectangles[x2][y2];
        rectangles[x2][y2] = temp;
        if (isY) {
            // After the swap, [x2][y2] holds the tapped piece. It animates onto the empty cell,
            // raised to the top elevation for a jump or the lower one for a single step.
            rectangles[x2][y2].btn.animate().setDuration(durationOfAnimate).y(rectangles[x2][y2].btn.getY() + value).z(isJump ? getTopZ() : getLowerZ()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The array is read at end time; with taps blocked until here, [x2][y2] still
                    // holds the moved piece.
                    rectangles[x2][y2].btn.setTranslationZ(0);
                    canTap = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The invisible empty button moves instantly to the tapped piece's former spot: its Y
            // was finalY, and finalY minus value gives initY.
            rectangles[x1][y1].btn.setY(rectangles[x1][y1].btn.getY() - value);

        } else {
            rectangles[x2][y2].btn.animate().setDuration(durationOfAnimate).x(rectangles[x2][y2].btn.getX() + value).z(isJump ? getTopZ() : getLowerZ()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rectangles[x2][y2].btn.setTranslationZ(0);
                    canTap = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Same instant relocation, along X, for horizontal moves.
            rectangles[x1][y1].btn.setX(rectangles[x1][y1].btn.getX() - value);
        }
        return true;
    }

    /**
     * Won when the groups have traded places: all eight top-left cells hold color 2 and all eight
     * bottom-right cells hold color 1. The centre is not checked.
     */
    private boolean isFinish() {
        return (rectangles[0][0].color == 2 && rectangles[0][1].color == 2 && rectangles[0][2].color == 2 && rectangles[1][0].color == 2 && rectangles[1][1].color == 2 && rectangles[1][2].color == 2 && rectangles[2][0].color == 2 && rectangles[2][1].color == 2 && rectangles[2][3].color == 1 && rectangles[2][4].color == 1 && rectangles[3][2].color == 1 && rectangles[3][3].color == 1 && rectangles[3][4].color == 1 && rectangles[4][2].color == 1 && rectangles[4][3].color == 1 && rectangles[4][4].color == 1);
    }

    /**
     * Builds only the 17 board cells, and the eight others stay null, so every loop over the array
     * must skip nulls. Buttons btn_1 to btn_17 are bound row by row, and each gets this fragment
     * as its click listener.
     */
    private void initRectMassive(View view) {
        rectangles = new Rect[5][5];
        rectangles[0][0] = new Rect();
        rectangles[0][1] = new Rect();
        rectangles[0][2] = new Rect();
        rectangles[1][0] = new Rect();
        rectangles[1][1] = new Rect();
        rectangles[1][2] = new Rect();
        rectangles[2][0] = new Rect();
        rectangles[2][1] = new Rect();
        rectangles[2][2] = new Rect();
        rectangles[2][3] = new Rect();
        rectangles[2][4] = new Rect();
        rectangles[3][2] = new Rect();
        rectangles[3][3] = new Rect();
        rectangles[3][4] = new Rect();
        rectangles[4][2] = new Rect();
        rectangles[4][3] = new Rect();
        rectangles[4][4] = new Rect();
        rectangles[0][0].btn = view.findViewById(R.id.btn_1);
        rectangles[0][1].btn = view.findViewById(R.id.btn_2);
        rectangles[0][2].btn = view.findViewById(R.id.btn_3);
        rectangles[1][0].btn = view.findViewById(R.id.btn_4);
        rectangles[1][1].btn = view.findViewById(R.id.btn_5);
        rectangles[1][2].btn = view.findViewById(R.id.btn_6);
        rectangles[2][0].btn = view.findViewById(R.id.btn_7);
        rectangles[2][1].btn = view.findViewById(R.id.btn_8);
        rectangles[2][2].btn = view.findViewById(R.id.btn_9);
        rectangles[2][3].btn = view.findViewById(R.id.btn_10);
        rectangles[2][4].btn = view.findViewById(R.id.btn_11);
        rectangles[3][2].btn = view.findViewById(R.id.btn_12);
        rectangles[3][3].btn = view.findViewById(R.id.btn_13);
        rectangles[3][4].btn = view.findViewById(R.id.btn_14);
        rectangles[4][2].btn = view.findViewById(R.id.btn_15);
        rectangles[4][3].btn = view.findViewById(R.id.btn_16);
        rectangles[4][4].btn = view.findViewById(R.id.btn_17);
        for (Rect[] row : rectangles)
            for (Rect rect : row) {
                if (rect != null) rect.btn.setOnClickListener(this);
            }
    }

    /**
     * The layout must contain btn_1 to btn_17, tv_current_result, tv_best_result, view1 and view2.
     */
    protected abstract int getLayout();

    /**
     * Drawable for the color 1 group, the cells before row-major index 12.
     */
    protected abstract int getResourceOfFirstBlock();

    /**
     * Drawable for the color 2 group, the cells from index 13 on.
     */
    protected abstract int getResourceOfSecondBlock();

    protected float getLowerZ() {
        return pxElevation;
    }

    protected float getTopZ() {
        return pxTopElevation;
    }

    /**
     * Must be called before onCreateView for the best-score colors to change.
     */
    public void setTheme(int theme) {
        chosenTheme = theme;
    }
}
