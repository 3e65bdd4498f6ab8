/*
 * Plugs the material-design layout and the black and white ripple drawables into GameFragment, the
 * first drawable going on color-1 pieces and the second on color-2 pieces. Its onAttach repeats
 * the listener cast the parent already does.
 */
package by.norromex.play16.ui.fragments;

import android.app.Activity;

import by.norromex.play16.R;
import by.norromex.play16.interfaces.OnGameListener;

public class MaterialGameFragment extends GameFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//имплементация интейрфеса
		try {
			onGameListener = (OnGameListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString() + " must implement OnGameListener");
		}
	}

	@Override
	protected int getResourceOfFirstBlock() {
		return resBlackBlockMaterialDesign;
	}

	@Override
	protected int getResourceOfSecondBlock() {
		return resWhiteBlockMaterialDesign;
	}

	private static final int resBlackBlockMaterialDesign = R.drawable.ripple_black;
	private static final int resWhiteBlockMaterialDesign = R.drawable.ripple_white;

	@Override
	protected int getLayout() {
		return R.layout.fragment_game_material_design;
	}

}
