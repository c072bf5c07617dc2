/*
 * Plays the start-up logo animation while owner.running is true. Once at least 100 ms have passed,
 * it asks the owner to draw the current frame's drawable, and frame advances only when drawLogo
 * returns true. Frames 0–20 use drawables 00000–00020, and frames 21–29 repeat 00020 as a hold.
 * Frame 29 clears running, so the loop ends after drawing it.
 */
package jp.co.weltavio.app.Carscope;

final class LogoAnimationThread extends Thread {
	int frame = 0;
	long lastFrameTime = 0;
	final LogoSurfaceCallback owner;

	LogoAnimationThread(LogoSurfaceCallback callback) {
		super();
		owner = callback;
	}

	@Override
	public final void run() {
		while (owner.running) {
			long currTime = System.currentTimeMillis();
			// Until 100 ms have passed since the last drawn frame the loop spins; the 10 ms sleep
			// runs only after a draw attempt.
			if (currTime - lastFrameTime > 100) {
				int id = 0;
				switch (frame) {
					case 0:
						id = R.drawable.carscope_logo_00000;
						break;
					case 1:
						id = R.drawable.carscope_logo_00001;
						break;
					case 2:
						id = R.drawable.carscope_logo_00002;
						break;
					case 3:
						id = R.drawable.carscope_logo_00003;
						break;
					case 4:
						id = R.drawable.carscope_logo_00004;
						break;
					case 5:
						id = R.drawable.carscope_logo_00005;
						break;
					case 6:
						id = R.drawable.carscope_logo_00006;
						break;
					case 7:
						id = R.drawable.carscope_logo_00007;
						break;
					case 8:
						id = R.drawable.carscope_logo_00008;
						break;
					case 9:
						id = R.drawable.carscope_logo_00009;
						break;
					case 10:
						id = R.drawable.carscope_logo_00010;
						break;
					case 11:
						id = R.drawable.carscope_logo_00011;
						break;
					case 12:
						id = R.drawable.carscope_logo_00012;
						break;
					case 13:
						id = R.drawable.carscope_logo_00013;
						break;
					case 14:
						id = R.drawable.carscope_logo_00014;
						break;
					case 15:
						id = R.drawable.carscope_logo_00015;
						break;
					case 16:
						id = R.drawable.carscope_logo_00016;
						break;
					case 17:
						id = R.drawable.carscope_logo_00017;
						break;
					case 18:
						id = R.drawable.carscope_logo_00018;
						break;
					case 19:
						id = R.drawable.carscope_logo_00019;
						break;
					case 20:
						id = R.drawable.carscope_logo_00020;
						break;
					case 21:
						// Frames 21 to 29 repeat the last image, holding it for about 0.9 s more
						// at 100 ms per frame.
						id = R.drawable.carscope_logo_00020;
						break;
					case 22:
						id = R.drawable.carscope_logo_00020;
						break;
					case 23:
						id = R.drawable.carscope_logo_00020;
						break;
					case 24:
						id = R.drawable.carscope_logo_00020;
						break;
					case 25:
						id = R.drawable.carscope_logo_00020;
						break;
					case 26:
						id = R.drawable.carscope_logo_00020;
						break;
					case 27:
						id = R.drawable.carscope_logo_00020;
						break;
					case 28:
						id = R.drawable.carscope_logo_00020;
						break;
					case 29:
						// Clearing running here still lets this iteration draw the final frame;
						// the while check then stops the loop.
						owner.running = false;
						id = R.drawable.carscope_logo_00020;
						break;
				}
				if (owner.drawLogo(id)) {
					lastFrameTime = currTime;
					frame++;
				}

				try {
					sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
