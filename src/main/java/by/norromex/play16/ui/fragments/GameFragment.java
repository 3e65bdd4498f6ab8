/*
 * Runs a sliding-piece puzzle on a 5x5 grid of 17 cells: eight pieces in the upper-left arm, eight
 * of the other side in the lower-right arm, and an empty center. A piece can move when it is one
 * or two cells from the empty cell in a straight line. A move swaps the two Rect entries in
 * rectangles, animates the piece into the empty slot and moves the hidden empty button back at
 * once. Each move adds one to the score, and the game ends when the two sides have traded arms.
 * Subclasses supply the layout and the two piece drawables, and the host activity must implement
 * OnGameListener.
 */
package by.norromex.play16.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import by.norromex.play16.R;
import by.norromex.play16.interfaces.OnGameListener;
import by.norromex.play16.utils.Constants;

import com.ag8.beasthelper.utils.AnimatorHelper;
import com.ag8.beasthelper.utils.MetricConverter;
import com.ag8.beasthelper.utils.Rect;

public abstract class GameFragment extends Fragment
		implements View.OnClickListener {

	/**
	 * Length in milliseconds of one piece move animation.
	 */
	protected static final long durationOfAnimate = 200;
	protected OnGameListener onGameListener;
	/**
	 * Indexed [row][column]; slots outside the two arms and the middle row stay null, so loops
	 * over it check for null.
	 */
	protected Rect[][] rectangles; //прямоугольники для игры
	/**
	 * Static, so one lock is shared by every instance of this class and its subclasses; it is
	 * cleared when a move or restart starts and set again when its animation ends.
	 */
	protected static boolean canTap = true; //опрделение возможности нажатия на блоки

	/**
	 * Starts at 1 and is raised before the check, so the interstitial shows on the 2nd, 5th, 8th
	 * restart and so on, counted across all instances.
	 */
	private static int counterBtnReset = 1; //счетчик для вызова Фулскрин рекламы
	private SharedPreferences settings;
	private int currentResult; //текущий результат
	private TextView tvCurrentResult;
	private Button btnRestart;
	private RelativeLayout rlGame;
	private TextView tvBestResult, tvBestResultText;
	private static final float dpElevation = 2f; //Высота тени для кнопок в стандартном режиме
	private static final float dpTopElevation = 20f; //Высота тени для кнопок в режиме перемещения
	/**
	 * Pixel forms of the two elevations, filled in onCreate; being static, the latest fragment
	 * created sets them for all.
	 */
	private static float pxElevation, pxTopElevation;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Проверяем, имплементировал ли активити интерфейс
		try {
			onGameListener = (OnGameListener) activity;
		} catch (ClassCastException e) {
			// Rethrows with the activity in the message, so a host without the interface fails at
			// attach time instead of on the first callback.
			throw new ClassCastException(
					activity.toString() + " must implement OnGameListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLowerZ and getTopZ return these values, so they must be set before resetGame runs in
		// onCreateView, which the fragment lifecycle guarantees.
		pxTopElevation = MetricConverter.dpToPx(dpTopElevation, getActivity());
		pxElevation = MetricConverter.dpToPx(dpElevation, getActivity());
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Создадим экземпляр fragment
		final View v = inflater.inflate(getLayout(), container, false);

		// Must run before resetGame below, which reads and styles every cell of rectangles.
		initRectMassive(v);

		// Holds the best score under the key read in resetGame; this class only reads it.
		settings = getActivity().getSharedPreferences("Pref_16", Context.MODE_PRIVATE);

		//достаем содержимое нужных View из xml
		rlGame = v.findViewById(R.id.v_game_fragment_frame);
		tvCurrentResult = v.findViewById(R.id.tv_current_result);
		tvBestResult = v.findViewById(R.id.tv_best_result);
		tvBestResultText = v.findViewById(R.id.tv_best_result_best);
		btnRestart = v.findViewById(R.id.btn_fragment_game_material_design_restart);
		btnRestart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while a move or another restart is animating.
				if (canTap) {
					counterBtnReset++;
					if (counterBtnReset % 3 == 0) {
						onGameListener.showInterstitialAD();
					}
					// Taps stay locked through the hide, reset and show sequence; the end or
					// cancel of the show, or a cancelled hide, unlocks them.
					canTap = false;
					AnimatorSet animGameGone = AnimatorHelper.creatorObjectAnimatorHideUsingScaleXYForView(rlGame, Constants.durationOfAnimation);
					animGameGone.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// The board is reset while the frame is scaled down, so the fresh
							// position appears only as it grows back.
							resetGame();
							AnimatorSet animGameVisible = AnimatorHelper.creatorObjectAnimatorShowUsingScaleXYForView(rlGame, Constants.durationOfAnimation);
							animGameVisible.addListener(new Animator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator animation) {

								}

								@Override
								public void onAnimationEnd(Animator animation) {
									canTap = true;
								}

								@Override
								public void onAnimationCancel(Animator animation) {
									canTap = true;
								}

								@Override
								public void onAnimationRepeat(Animator animation) {

								}
							});
							animGameVisible.start();
						}

						@Override
						public void onAnimationCancel(Animator animation) {
							canTap = true;
						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});
					animGameGone.start();
				}
			}
		});


		// Sets the starting position and score before the views are animated in.
		resetGame();

		//Создаем слушатель для View, который снимает себя при первом изменении разметки
		v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				view.removeOnLayoutChangeListener(this);
			}
		});

		showAllViewsOnStart();

		return v;
	}

	/**
	 * Every cell button routes here. The score rises only when jumpRect reports a move. isFinish
	 * can be checked at once because changeColor swaps the array entries before its animation
	 * starts, so the finish callback gets the score including the winning move.
	 */
	@Override
	public void onClick(View view) {
		// обработчик нажатия на блоки с Игры
		if (jumpRect(view.getId())) {
			currentResult++;
			if (isFinish()) {
				onGameListener.onFinishedGame(currentResult);
			}
			changeCurrentResult();
		}
	}

	/**
	 * Shrinks the score text with unzoom, writes the new value only when that ends so the change
	 * is hidden, then attaches the zoom animation to the view.
	 */
	private void changeCurrentResult() {
		//анимация изменения результата
		final Animation zoom = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.zoom);

		final Animation unzoom = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.unzoom);
		unzoom.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				tvCurrentResult.setText(String.valueOf(currentResult));
				tvCurrentResult.setAnimation(zoom);
			}
		});

		tvCurrentResult.startAnimation(unzoom);

	}

	/**
	 * Restores colors and drawables by slot without moving any button: Rect entries travel with
	 * their buttons during play, so each slot already holds a button drawn at that slot. It also
	 * zeroes the score and shows the stored best score only when nonzero.
	 */
	public void resetGame() {
		//находим пустые квадраты...
		//и возвращаем им видимость
		if (rectangles[2][2].btn.getBackground() != null) {
			// Runs when the center slot holds a piece's button; the empty button, whose background
			// alone was cleared below, is then elsewhere and is shown again since it becomes a
			// piece. break only leaves the inner loop.
			for (Rect[] rectArray : rectangles) {
				for (Rect rect : rectArray) {
					if (rect != null) {
						if (rect.btn.getBackground() == null) {
							rect.btn.setVisibility(View.VISIBLE);
							break;
						}
					}
				}
			}
		}

		//опускаем все квадраты, кроме центрального, до дефолтной Z
		for (int i = 0; i < rectangles.length; i++) {
			for (int j = 0; j < rectangles[i].length; j++) {
				if (rectangles[i][j] != null) {
					// Skips the center slot, which is flattened to zero Z further down.
					if (i != 2 || j != 2) {
						rectangles[i][j].btn
								.setElevation(getLowerZ());
					}
				}
			}
		}

		// придаем все квадратам дефолктное значение
		Rect rect1 = rectangles[0][0];
		Rect rect2 = rectangles[0][1];
		Rect rect3 = rectangles[0][2];
		Rect rect4 = rectangles[1][0];
		Rect rect5 = rectangles[1][1];
		Rect rect6 = rectangles[1][2];
		Rect rect7 = rectangles[2][0];
		Rect rect8 = rectangles[2][1];
		Rect rect10 = rectangles[2][3];
		Rect rect11 = rectangles[2][4];
		Rect rect12 = rectangles[3][2];
		Rect rect13 = rectangles[3][3];
		Rect rect14 = rectangles[3][4];
		Rect rect15 = rectangles[4][2];
		Rect rect16 = rectangles[4][3];
		Rect rect17 = rectangles[4][4];

		// Color 1 marks the upper-left arm, 2 the lower-right arm and 0 the empty cell; checkRect
		// looks for 0 and isFinish for 1 and 2 traded.
		rect1.color = 1;
		rect2.color = 1;
		rect3.color = 1;
		rect4.color = 1;
		rect5.color = 1;
		rect6.color = 1;
		rect7.color = 1;
		rect8.color = 1;

		// центральный прозрачный
		rectangles[2][2].color = 0;

		rect10.color = 2;
		rect11.color = 2;
		rect12.color = 2;
		rect13.color = 2;
		rect14.color = 2;
		rect15.color = 2;
		rect16.color = 2;
		rect17.color = 2;

		//обнуляем текущий результат
		currentResult = 0;
		tvCurrentResult.setText(String.valueOf(currentResult));

		int res = getResourceOfFirstBlock();
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				// curPos numbers the grid row by row, so 12 is the center [2][2]; slots before 13
				// get the first drawable (color 1) and later ones the second (color 2), e.g.
				// [1][2] gives 7 and the first, [3][2] gives 17 and the second.
				int curPos = i * 5 + j;
				if (curPos == 12) {
					rectangles[i][j].btn
							.setBackgroundResource(0);
					continue;
				} else if (curPos == 13) {
					res = getResourceOfSecondBlock();
				}
				// Null slots are skipped; the center needs no check above because it is never
				// null.
				if (rectangles[i][j] != null)
					rectangles[i][j].btn.setBackgroundResource(res);
			}
		}

		// The new empty cell lies flat and hidden, whichever button now holds the center slot.
		rectangles[2][2].btn.setTranslationZ(0f);
		rectangles[2][2].btn.setElevation(0f);
		rectangles[2][2].btn.setZ(0f);

		rectangles[2][2].btn.setVisibility(View.INVISIBLE);

		// Вытаскиваем лучший рекорд и прячем или помказываем это TV
		int bestResult = settings.getInt("play_16_Record", 0);
		if (bestResult != 0) {
			tvBestResult.setText(String.valueOf(bestResult));
			tvBestResult.setVisibility(View.VISIBLE);
			tvBestResultText.setVisibility(View.VISIBLE);
		} else {
			tvBestResult.setVisibility(View.GONE);
			tvBestResultText.setVisibility(View.GONE);
		}
	}

	//возвращает нужное для закрашивания сторону blacks/whites рисунок
	protected abstract int getResourceOfFirstBlock();

	//возвращает нужное для закрашивания сторону blacks/whites рисунок
	protected abstract int getResourceOfSecondBlock();

	/**
	 * Returns false when taps are locked or no cell has the tapped id, so such taps are not
	 * scored.
	 */
	private boolean jumpRect(int rectId) {
		//В зависимости от нажатого квадрата определяем, что придется по игре делать
		boolean isChangedColor = false;

		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				if (rectangles[i][j] != null) {
					if (rectangles[i][j].btn.getId() == rectId) {
						if (canTap) {
							isChangedColor = checkRect(i, j);
						}
						return isChangedColor;
					}
				}
			}
		}
		return isChangedColor;
	}

	/**
	 * Tries the first index minus one then minus two, the second index minus one then minus two,
	 * then both plus one then plus two, and moves toward the first slot with color 0, skipping
	 * out-of-range and null slots. E.g. tapping [2][0] with the center empty passes every check up
	 * to [2][2], giving a jump.
	 */
	private boolean checkRect(int position1, int position2) {
		//проверяются рядом расположенные квадраты
		//создается передвижение
		if (position1 - 1 >= 0 && rectangles[position1 - 1][position2] != null
				&& rectangles[position1 - 1][position2].color == 0) {
			return changeColor(position1, position2, position1 - 1, position2, false);
		}

		if (position1 - 2 >= 0 && rectangles[position1 - 2][position2] != null
				&& rectangles[position1 - 2][position2].color == 0) {
			return changeColor(position1, position2, position1 - 2, position2, true);
		}

		if (position2 - 1 >= 0 && rectangles[position1][position2 - 1] != null
				&& rectangles[position1][position2 - 1].color == 0) {
			return changeColor(position1, position2, position1, position2 - 1, false);
		}

		if (position2 - 2 >= 0 && rectangles[position1][position2 - 2] != null
				&& rectangles[position1][position2 - 2].color == 0) {
			return changeColor(position1, position2, position1, position2 - 2, true);
		}

		if (position1 + 1 <= 4 && rectangles[position1 + 1][position2] != null
				&& rectangles[position1 + 1][position2].color == 0) {
			return changeColor(position1, position2, position1 + 1, position2, false);
		}

		if (position1 + 2 <= 4 && rectangles[position1 + 2][position2] != null
				&& rectangles[position1 + 2][position2].color == 0) {
			return changeColor(position1, position2, position1 + 2, position2, true);
		}

		if (position2 + 1 <= 4 && rectangles[position1][position2 + 1] != null
				&& rectangles[position1][position2 + 1].color == 0) {
			return changeColor(position1, position2, position1, position2 + 1, false);
		}

		if (position2 + 2 <= 4 && rectangles[position1][position2 + 2] != null
				&& rectangles[position1][position2 + 2].color == 0) {
			return changeColor(position1, position2, position1, position2 + 2, true);
		}

		return false;

	}

	/**
	 * x,y is the tapped slot and tmpX,tmpY is the empty one; these are array indices, not
	 * coordinates. isJump is true for a two-cell jump, which lifts the piece to the top elevation
	 * while it moves. This always returns true.
	 */
	private boolean changeColor(final int x, final int y, final int tmpX,
								final int tmpY, final boolean isJump) {
		//ход перемещения квадрата, без перемещения уже не переключаем
		canTap = false;
		// Screen positions are read before the swap, from the tapped piece and the empty cell.
		float startX = rectangles[x][y].btn.getX();
		float startY = rectangles[x][y].btn.getY();
		float finishX = rectangles[tmpX][tmpY].btn.getX();
		float finishY = rectangles[tmpX][tmpY].btn.getY();

		float move = 0;
		boolean isVertical = false;
		// Equal X means the cells share a column, so isVertical is true and the move runs along
		// Y. move is the signed distance from the tapped piece to the empty cell.
		if (startX == finishX) {
			isVertical = true;
			move = finishY - startY;
		} else {
			move = finishX - startX;
		}

		// After the swap [tmpX][tmpY] holds the tapped piece and [x][y] the empty Rect, so the
		// board and isFinish already reflect the move while it animates.
		Rect tmpRectangle = rectangles[x][y];
		rectangles[x][y] = rectangles[tmpX][tmpY];
		rectangles[tmpX][tmpY] = tmpRectangle;
		if (isVertical) {
			// The piece glides by move and is raised to the top elevation for a jump or kept low
			// for a step; when it ends, translation Z returns to 0 and taps unlock.
			rectangles[tmpX][tmpY].btn
					.animate()
					.setDuration(durationOfAnimate)
					.y(rectangles[tmpX][tmpY].btn.getY() + move)
					.z(isJump ? getTopZ() : getLowerZ())
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {
							rectangles[tmpX][tmpY].btn
									.setTranslationZ(0f);
							canTap = true;
						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}
					});
			// The hidden empty button jumps at once to the piece's old spot: startY 300 and
			// finishY 100 give move -200, so the piece ends at 100 and the empty button at 300.
			rectangles[x][y].btn.setY(rectangles[x][y].btn.getY()
					- move);

		} else {
			rectangles[tmpX][tmpY].btn
					.animate()
					.setDuration(durationOfAnimate)
					.x(rectangles[tmpX][tmpY].btn.getX() + move)
					.z(isJump ? getTopZ() : getLowerZ())
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {
							rectangles[tmpX][tmpY].btn
									.setTranslationZ(0f);
							canTap = true;
						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}
					});
			rectangles[x][y].btn.setX(rectangles[x][y].btn.getX()
					- move);

		}

		return true;
	}

	/**
	 * True when every upper-left slot holds color 2 and every lower-right slot color 1; the center
	 * needs no check, as the one remaining cell must be the empty one.
	 */
	private boolean isFinish() {
		// проверка на финальное расположение шашек...
		return rectangles[0][0].color == 2 && rectangles[0][1].color == 2
				&& rectangles[0][2].color == 2 && rectangles[1][0].color == 2
				&& rectangles[1][1].color == 2 && rectangles[1][2].color == 2
				&& rectangles[2][0].color == 2 && rectangles[2][1].color == 2
				&& rectangles[2][3].color == 1 && rectangles[2][4].color == 1
				&& rectangles[3][2].color == 1 && rectangles[3][3].color == 1
				&& rectangles[3][4].color == 1 && rectangles[4][2].color == 1
				&& rectangles[4][3].color == 1 && rectangles[4][4].color == 1;

	}

	/**
	 * Fills slots [0..1][0..2], all of row 2 and [3..4][2..4] with btn_1 to btn_17 in row order,
	 * leaving eight slots null, and makes this fragment every cell's click listener.
	 */
	private void initRectMassive(View v) {
		//инициализация массива с прямоугольниками,
		//присваиваем им квадраты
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

		rectangles[0][0].btn = v.findViewById(R.id.btn_1);
		rectangles[0][1].btn = v.findViewById(R.id.btn_2);
		rectangles[0][2].btn = v.findViewById(R.id.btn_3);

		rectangles[1][0].btn = v.findViewById(R.id.btn_4);
		rectangles[1][1].btn = v.findViewById(R.id.btn_5);
		rectangles[1][2].btn = v.findViewById(R.id.btn_6);

		rectangles[2][0].btn = v.findViewById(R.id.btn_7);
		rectangles[2][1].btn = v.findViewById(R.id.btn_8);
		rectangles[2][2].btn = v.findViewById(R.id.btn_9);
		rectangles[2][3].btn = v.findViewById(R.id.btn_10);
		rectangles[2][4].btn = v.findViewById(R.id.btn_11);

		rectangles[3][2].btn = v.findViewById(R.id.btn_12);
		rectangles[3][3].btn = v.findViewById(R.id.btn_13);
		rectangles[3][4].btn = v.findViewById(R.id.btn_14);

		rectangles[4][2].btn = v.findViewById(R.id.btn_15);
		rectangles[4][3].btn = v.findViewById(R.id.btn_16);
		rectangles[4][4].btn = v.findViewById(R.id.btn_17);

		for (Rect[] rectArray : rectangles) {
			for (Rect rect : rectArray) {
				if (rect != null)
					rect.btn.setOnClickListener(this);
			}
		}
	}

	protected abstract int getLayout();

	/**
	 * Resting elevation of a piece and the end height of a step move.
	 */
	protected float getLowerZ() {
		return pxElevation;
	}

	protected float getTopZ() {
		return pxTopElevation;
	}

	/**
	 * Scales in the game frame and the restart button together after the fragment delay, the frame
	 * decelerating and the button overshooting.
	 */
	private void showAllViewsOnStart() {
		AnimatorSet animStart = new AnimatorSet();
		AnimatorSet animSet1 = AnimatorHelper.creatorObjectAnimatorShowUsingScaleXYForView(rlGame, new DecelerateInterpolator(), Constants.durationOfAnimation);
		AnimatorSet animSet2 = AnimatorHelper.creatorObjectAnimatorShowUsingScaleXYForView(btnRestart, new OvershootInterpolator(), Constants.durationOfAnimation);

		animStart.play(animSet1).with(animSet2);
		animStart.setStartDelay(Constants.delayAnimationOfFragment);

		animStart.start();
	}
}
