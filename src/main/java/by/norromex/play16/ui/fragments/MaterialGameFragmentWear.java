/*
 * Material-design variant of the game fragment. It supplies its own layout, a black ripple
 * drawable for the top-left group and a white ripple drawable for the bottom-right group. The
 * listener cast in onAttach repeats the one the base class already performs.
 */
package by.norromex.play16.ui.fragments;

import android.app.Activity;

import by.norromex.play16.R;
import by.norromex.play16.interfaces.OnGameListener;

public class MaterialGameFragmentWear extends GameFragmentWear {

    /**
     * Drawn on the color 1 group, the eight cells before row-major index 12.
     */
    private static final int resBlackBlockMaterialDesign = R.drawable.ripple_black;
    /**
     * Drawn on the color 2 group, the eight cells from index 13 on.
     */
    private static final int resWhiteBlockMaterialDesign = R.drawable.ripple_white;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onGameListener = (OnGameListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnGameListener");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_game_material_design;
    }

    @Override
    protected int getResourceOfFirstBlock() {
        return resBlackBlockMaterialDesign;
    }

    @Override
    protected int getResourceOfSecondBlock() {
        return resWhiteBlockMaterialDesign;
    }
}
