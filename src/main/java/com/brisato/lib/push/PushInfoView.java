/*
 * Shows a full-screen image, loaded from a file path passed in the launching Intent, with a small
 * cancel image in the top-right corner. It reports the user's accept or cancel choice to one of
 * two injected services, then finishes the activity. onCreate reads the extras, builds the layout
 * and posts a 2000 ms delay that sets `ready`. Until then, key callbacks are swallowed and
 * reportResult does nothing. The services must be set through the setters before a report, or the
 * report is skipped while the activity still finishes. onDestroy releases the decoded bitmap.
 */
package com.brisato.lib.push;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.brisato.lib.controller.ControllerKeyEvent;
import com.brisato.lib.controller.ControllerService;
import com.brisato.lib.controller.GlobalLog;
import com.brisato.lib.utils.BrisatoRecomdService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Receives lifecycle and key callbacks through PushActivityDelegate and drives the given
 * activity's content view and finish.
 */
public final class PushInfoView implements PushActivityDelegate {
	private Activity activity;
	private Bitmap bitmap;
	private ImageView imageView = null;
	private ImageView cancelButton = null;
	/**
	 * Stays false until the delayed runnable posted at the end of onCreate runs; it gates
	 * reportResult and both key handlers.
	 */
	private boolean ready = false;
	/**
	 * Stays -1 until onCreate reads the "push_id" extra; a negative value makes onCreate finish at
	 * once.
	 */
	private int pushId = -1;
	/**
	 * 0 routes the result to controllerService; any other value routes it to recomdService.
	 */
	private int source = 0;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, so
	 * the delayed runnable runs on that thread.
	 */
	private Handler mHandler = new Handler();
	private ControllerService controllerService;
	private BrisatoRecomdService recomdService;

	public PushInfoView(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null when the file does not exist, when opening or decoding throws, or when
	 * BitmapFactory cannot decode the data. The stream is closed in finally on every path that
	 * opened it.
	 */
	private static Bitmap loadBitmapFromFile(String path) {
		InputStream in = null;
		try {
			File f = new File(path);
			if(!f.exists()) {
				return null;
			}
			in = new FileInputStream(f);
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * Any exception, such as one from malformed Base64, yields null, and decodeByteArray also
	 * returns null for bytes it cannot decode.
	 */
	private static Bitmap decodeBase64Bitmap(String base64) {
		try {
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Once the first call reaches finish(), isFinishing() turns true, so later taps or keys are
	 * dropped and each push gets at most one report. For the controller path the boolean becomes
	 * an int, for example accept gives handlePushViewRes(1, pushId).
	 */
	public void reportResult(boolean enterPress){
		if(!ready){
			return;
		}
		if(activity.isFinishing()){
			return;
		}
		GlobalLog.e("handle mesg res: " + enterPress);
		if (source == 0) {
			if(controllerService != null){
				controllerService.handlePushViewRes((enterPress)?1:0,pushId);
			}
		}else {
			if(recomdService != null){
				recomdService.handlePushData(pushId, enterPress);
			}
		}
		if(activity != null)
			activity.finish();		
	}

	@Override
	public void setControllerService(ControllerService service) {
		this.controllerService = service;		
	}


	@Override
	public void setRecomdService(BrisatoRecomdService service) {
		this.recomdService = service;
	}

	/**
	 * Returns true, consuming the event, before the delay has passed. Key codes from DPAD_UP
	 * through DPAD_RIGHT return false without reporting, so focus navigation still works. BACK
	 * reports cancel and every other key reports accept; for example, ENTER after the delay calls
	 * reportResult(true).
	 */
	@Override
	public boolean onKeyEvent(KeyEvent event) {
		if(!ready){
			return true;
		}
		if (event.getKeyCode() >= KeyEvent.KEYCODE_DPAD_UP && event.getKeyCode() <= KeyEvent.KEYCODE_DPAD_RIGHT) {
			return false;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			reportResult(false);
		}else{
			reportResult(true);
		}
		return false;
	}

	@Override
	public void onCreate() {
		Intent intent = activity.getIntent();
		pushId = intent.getIntExtra("push_id", -1);
		String path = intent.getStringExtra("push_path");
		source = intent.getIntExtra("source", 0);
		// A missing path or an absent or negative push id makes the activity finish before any
		// view is set.
		if(pushId < 0 || null == path) {
			Log.e("ShowInfoView", "message id or img is null");
			activity.finish();
			return;
		}
		
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		relativeLayout.setBackgroundColor(Color.parseColor("#AF000000"));
		imageView = new ImageView(activity);
		RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		imageView.setLayoutParams(imageLp);
		imageView.setScaleType(ScaleType.FIT_XY);
		// 45 dp is converted to pixels, so at density 2.0 this is 90 px on each side. FIT_XY then
		// stretches the bitmap to fill what is left, ignoring its aspect ratio.
		int padding = (int) (45 * metrics.density);
		imageView.setPadding(padding, padding, padding, padding);

		// The bitmap is loaded after the views are built. On failure the activity finishes without
		// ever calling setContentView.
		bitmap = loadBitmapFromFile(path);
		if(bitmap == null){
			Log.e("ShowInfoView", "msg bitmap is null finish now");
			activity.finish();
			return;
		}
		imageView.setImageBitmap(bitmap);
		// Tapping anywhere on the image counts as accept.
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reportResult(true);
			}
		});
		relativeLayout.addView(imageView);
		cancelButton = new ImageView(activity);
		RelativeLayout.LayoutParams cancelLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cancelLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		int cancelPadding = (int) (3 * metrics.density);
		cancelButton.setPadding(cancelPadding, cancelPadding, cancelPadding, cancelPadding);
		// With ALIGN_PARENT_RIGHT these 50 dp margins push the button slightly inside the image's
		// 45 dp padding, so it overlaps the picture.
		cancelLp.topMargin = (int) (50 * metrics.density);
		cancelLp.rightMargin = (int) (50 * metrics.density);
		// If the embedded string fails to decode, the button shows no image but keeps its padding
		// and click listener.
		cancelButton.setImageBitmap(decodeBase64Bitmap("iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAYAAADimHc4AAAABHNCSVQICAgIfAhkiAAAEL9JREFUeJzdnW1wXFd5x//PuXfftCutJMsEJ6EY5wWmdgrNjJtKqQiukxBM1SEez1qyjE0Gk9AQWkybKUz5UKYBUuiUNANhks7EtY0kZ8cmKSqe1sQWrZE0KS2MU8cOM0nqAHZcy5Z3tSvt3tW95+mHvaus1lrdc+/uXUn5zeRDtPe8+Hnu/Z+355xDWIYkk8mIYRg3BAKBdcy8Xkp5K4D3EtGNANoANAMIAQjaSQoADAAZAJPMfB7AmwBe1TTt7Ozs7BuhUOh8IpHILcE/Z1FoqSsAAAcOHIhqmrYewG0A3kNEGwF8AMBqAFEAwmPWFoAZABNEdEZK+d8Afi2EODU7O3t2165d0/Wofy0smQNGRkb0CxcubCCi+wDcC+BDAFobUCcGcBXAKQDHABxds2bNmU2bNpk+l7sgDXdAMpmMW5Z1l5RyGxHdA+Ddja5DBW8x84tCiMOWZf1k586dU40svCEOYGZ67rnn1kkptwLYAuAOAJFGlO2CHIBRAMeEED/Yvn37G0TEfhfquwOSyWS7aZqfAvBZADc3oswaYQCvEdF3pJQH+/v7r/pZmG/GOHr0aGhycvIeIcQXAfwBgIBfZfnELICfSin/vr29/cdbtmwx/Cik7g6w5eZ3pJR7AWxFscu4kskQ0REiemL79u0v11uW6uqA4eHhpkwm80kAXwKwtp55l8O8sA2IfFW3cwAeb25uPtjT0zNTr0zrVuOBgYE2IvoqgAdRHCTVBDPPGZSIIISApmkQQsz9V/4sM0NKCSklLMuClHLOUeV51UgewHeZ+Wv1ahtqrhUz09DQ0IcBfBnAZgB6rXkGAgEEg0EEg0FomgZd1+cZH7j2bS8Zu9wJpmnCsiwUCgUYhgHTrEtX3wRwHMA3+vr6/qNWSarZAUNDQ9uY+QkAN9SSj67rCIfDiEQiCIVC0PWiH4moquQ4UZ7WNE0YhoFcLod8Pl8PZ5wnoof7+vp+WEsmnh3AzHTo0KFPMPOTAG70VDgRAoEAotEompqaEAgEajK4SnnMjNnZWczMzGB6ehqFQqGWLN8kor29vb0veP0SPDlg37594XA4/CfM/CUA73JdKBEikQii0SjC4TA0TfNSjZqxLAv5fB7T09PI5XJeHX+JiB7P5/Pfe+CBB/JuE7ue5GJmso3/dXgwfigUwurVq7F69WrEYrElMz4AaJqGWCw2V59QyFPf4V3M/PVgMPiAl8Suv4ChoaH7mfl7AK5zk04IgVgshng8vqRGXwzTNDE1NYVsNgsppdvkF+024Xk3iVw5wG5wvw2Xmh+JRBCPxxEOh90kWzLy+TzS6TRyOdfLB78hor19fX2HVRMoO2BoaOgjzHwQLoxPRIjFYmhtbYWu6741rvWGiGCaJlKpFLLZrNt6/0ZK2btz585RlYeV2oBkMtnOzH8JF8YXQqCtrQ3t7e3QNG3FGB8ojik0TUN7ezva2trmDfoUuFHTtEcHBgbaVB52zHl4eLjJNM2/BnCPag00TcOqVavQ0tLi9/SArxARWlpasGrVKlftFjP/ERF9dXh4uMnpWUcHTE1N7UZxekGpBrquo6OjA9FoVOXxFUE0GkVHR8fc4FABDcCDtu0WZdHX89ChQ7dLKY9AcWJN0zR0dHQgElluay31IZfL4fLly7AsSzXJOSHEJ3p7e09Ve6DqF3D06NGQlPLPoGh8IQTa29vfscYHir05l23CWmZ+OJlMBqs9UDWndDr9UQD3q5RCRGhtbX1HyU41Sr061baNmfssy7qv2u8LOmD//v2rmHkvFBdTYrEYmptX+rqLOs3NzYjFYsqPM/Pe/fv3r1roxwUdYA+ru1Vyj0Qirt6ICiwAh1Gc3m00x+2ylQW9ROmLdzGw7K42VXGNAwYGBm5hZqVejxAC8XjcTe+gkucMw/gMEe0BcNJrJh44QUR7LMt6EICrqYMSmqYhHo+rtgcaMz84MDBwS+UP16QmovsBXPPgQjQ3NyMcDnsdZB3XNO0rmzZtSnV2dp4D8BcATnvJyCWniejRzs7Oc93d3VftGV1PX2AkEnEjRbcIITZX/nGeA/bt29cK4GMquYVCIbS0tKgWXo4FYJCI9txxxx3/W/pjV1fXfwLYBeCEl0wVOQFgV2dn589Lf7jzzjtft7/AQXiQo3g8rjyLysxbbRvPMc8BoVDoIwB+3ykjIvI8q8nMhwB83n7r59HV1fULTdP8kqMTmqbt6erq+kXlD3ZdPg8PclSSIsU2sNu28RxzDhgZGdEBbAPg2LJEIhGv/f3jQoivdHV1TVZ7wP4q6i1Hp4no0fIvrpKurq5Jr3IUiURUG+QwgG22rQGUOeDixYu3obiovihEhGg06naCak52FnrzK6mzHF0jO9XwKkclmyiy2bY1gDIHMPMWKATKBgIBLw3v84ZhfE7F+CXqJEdVZacanZ2d5yzLeoSI/s1NQZFIBMFg1QFvOe+2bQ3AdkAymYwBuFsldTQa9aL97eFwuNX5sfnUKEeOslMNXdfjzBx3k0bTNDdfwd22zYsOKBQKGwB8UKFiaGpynGFdiD9k5gOjo6Mb3Sb0KEfKslPJ6OjoRmY+AOBOt2mbmppUx0QftG1edAARrUdx68+ihMNhBAKeY2y7iejZ8fHx290mdClHrmWnxNjY2O8R0bNQnAWopCTPCrTZNi86QAjxXqcUpVCSGhdYNjDzN1966aX3uU2oKEeeZceu098B2OA2bQk3NirZXAwPDzcxs6M06LqOUChUj6XFzZZl7fdBjmqSHcuy9sPjm1+CmedF9Tk8u3F4eLhJpFKp6wHc6pRxMBisZc6nknrL0ZLJTiW6riMYDKq8qLemUqnrhRDiJhR3I1aFiFS7WG6ohxydAXBmKWVnIRR7iauFEDcJuzFw7D9pmubHAntNcmRZ1g7LsnYspewshK7rKraKEtF6QUTvh8PiPBH5GdfjWY66u7tPdXd3V11vrUa9ZaeSYDCo4gBBRO8XUsq1jk/amyN8xLMcucUv2SmntJfBCSnlWkFEjnH9qhnWiGc5UsVP2SlH0zSlF5aIbhAA2p0erNwS5COe5cgJv2WnnNKWKgXaBRwaYGZulPFL1F2OGiE7lQghVNrMqIDCjnUhRKNDDOsmR42SnXJcfAERgTpsqvOJbiLad/LkScdJwmqMjY39LhHtQwON7xK9odqyRCzr6GCB4rbL5cgJAJ/00s8vYU9N7IS/C/21YAoUTwlZlPJNzw3C89xOJT4v9C9IadO4AjkBYNFTo4jIy36pWvA8pVwNnxb6F0VKqdJxmRYArqhk1iAneJ5SdqJBcUcAXNnrimDmC05Png7e8Jm6yU41GiVHpaMSnGDmC0IIca5eGdZA3WWnGo2QI9UXVghxTjDzWTjEwDAzTNP0azDmWXbGx8dv97io46scFQoFlU6LxcxnSw5wPP/Gsiw/ekI1rWQx80FmPtCAhX5XmKapYqsZZj4rpJSvA5hY7ElmrvVQi4WoxwL6bwNY7/NCv2sU5XpCSvm6aG1tvcDMv1zsSSKq53k7QP0X0P1a6HeNaZooFAqOcs3Mv2xtbb0genp6ZojoZ04ZW5YFwzDq0Q74tYDeqLijqrh5UYnoZz09PTMCAJj5V04JmLmWI11K+B2343fc0aK4sVHJ5qXArNMAqoaMl8jn85idnfVav0bF7SyZHM3OziKfVzoyaNK2edEBmqa9AuBlp1SmaWJmxtOBgSeI6NMNjNupSY6I6NMonqLripmZGdV28mXb5kUHJBKJLIAXVVJOT097GZRdyefzKbeJalzJ8ixHpmmmiSjtJo1lWZieVj6M/UXb5m+Howgh/gXAW04pC4UC8vm828Z4aygU+seTJ0+uU01Qp5Us13J08uTJdZqmPcPMH3VT0MzMjGpX/S3b1gDKHHDddde9AkXtm56edjs3pAHYpmnaM+Pj42udHq7zArqyHI2Ojt6kadozKG7VUo7DYWbMzMyodlBOpNPpM6X/mXOAfX7+YRQPJ12UXC7n5TQpANgspXxsbGysaiSGTwvojnI0NjbWTkSPQ2GbViWlozAVVCEP4PBDDz0015OZtySp6/oIMzs2PsyMdDrtaWBGRL0Anl5IjnxeQK8qR3Zdnobi2RjlmKaJdDqt+vb/u67rI+V/mOeARCKRJqJjKjkZhoFMJqNe07dZUI4aFLdzjRx5lZ0SU1NTMAy1g9WJ6IVEIjGvcb8mIoKZnxdCfIaZb3bKMJPJzG1Z9TBA2yylfGxkZOSRcDjcysyNitvZwMzfHB8f32P3djzJDlCUnmw2q/QsEb0mpbxmC+yCojU4OPgFAN+CQshKJBJBR0eH19hRk4iO2RviXO/JqpFRIkoz873wEJpjWRYmJiZUB14mgEd37NjxROUPC4alzM7OHgTwU5Wcc7kcUqmU1ykK3d6y2WjjA8Cddtmujc/MSKVSqsYHgFHbptewoAN27959xT6QW0nks9ms1/ZgRZLJZJSlB0AWwBO7d+9ecO29amBWW1vbvwAAAA=="));
		cancelButton.setLayoutParams(cancelLp);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reportResult(false);
			}
		});
		// It is added after the image view, so it is drawn on top and receives taps in the area
		// where the two overlap.
		relativeLayout.addView(cancelButton);
		activity.setContentView(relativeLayout);
		// input is ignored until this delay has passed
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ready = true;
			}
		},2000);
	}

	@Override
	public boolean isInterceptingBack() {
		return false;
	}

	/**
	 * The image view is cleared before recycle() so it cannot draw a recycled bitmap. Setting the
	 * field to null makes a second onDestroy skip the recycle.
	 */
	@Override
	public void onDestroy() {
		if (bitmap != null) {
			if(imageView != null) {
				imageView.setImageBitmap(null);
			}
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Mirrors onKeyEvent, except that SELECT rather than BACK reports cancel; here BACK falls into
	 * the accept branch.
	 */
	@Override
	public boolean onControllerKeyEvent(ControllerKeyEvent event) {
		if(!ready){
			return true;
		}
		// D-pad keys pass through without reporting.
		if (event.getKeyCode() >= KeyEvent.KEYCODE_DPAD_UP && event.getKeyCode() <= KeyEvent.KEYCODE_DPAD_RIGHT) {
			return false;
		}
		// Select reports cancel. Every other key outside the range above reports accept.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_SELECT) {
			reportResult(false);
		}else{
			reportResult(true);
		}
		return false;
	}
}
