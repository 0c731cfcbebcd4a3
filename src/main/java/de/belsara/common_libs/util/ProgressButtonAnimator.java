/*
 * Wraps a Button to switch it into and out of a progress state using the progressbutton library.
 * showProgress(true) disables the button and shows an animated drawable with an in-progress label.
 * showProgress(false) restores the text captured in the constructor and enables the button again.
 * The setters only take effect on later calls to showProgress(true).
 */
package de.belsara.common_libs.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.github.razir.progressbutton.ButtonTextAnimatorExtensionsKt;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import com.github.razir.progressbutton.ProgressButtonHolderKt;

import de.belsara.common_libs.libs.R;

import kotlin.Unit;

public class ProgressButtonAnimator {
    private final Button button;
    private final Context context;
    private final String buttonText;

    /**
     * Default resources, which the setters below can replace.
     */
    private int animDrawableRes = R.drawable.animated_check;
    private int inProgressTextRes = R.string.in_work;


    public ProgressButtonAnimator(Button button, Context context) {
        this.button = button;
        this.context = context;

        // The text is captured once, so any text set on the button later is overwritten with this
        // value when progress is hidden.
        buttonText = String.valueOf(button.getText());

        // The button is bound to the lifecycle owner derived from the context, and its text
        // animator is attached here, before any showDrawable call.
        ProgressButtonHolderKt.bindProgressButton(UI.getLifecycleOwner(context), button);
        ButtonTextAnimatorExtensionsKt.attachTextChangeAnimator(button);
    }

    public void showProgress(boolean show) {
        if (show) {
            Drawable animatedCheck = ContextCompat.getDrawable(context, animDrawableRes);
            // If the drawable cannot be loaded, the button stays enabled and unchanged.
            if (animatedCheck == null) {
                return;
            }
            // 25 dp is converted to pixels so the icon keeps the same physical size on all screen
            // densities; bounds must be set because a Drawable has no size until then.
            final int drawableSize = UI.dpToPx(25);
            animatedCheck.setBounds(0, 0, drawableSize, drawableSize);
            button.setEnabled(false);
            DrawableButtonExtensionsKt.showDrawable(button, animatedCheck, params -> {
                params.setButtonTextRes(inProgressTextRes);
                params.setTextMarginPx(40);
                // A Kotlin lambda called from Java must return Unit explicitly.
                return Unit.INSTANCE;
            });
        } else {
            DrawableButtonExtensionsKt.hideDrawable(button, buttonText);
            button.setEnabled(true);
        }
    }

    public void setAnimDrawableRes(int animDrawableRes) {
        this.animDrawableRes = animDrawableRes;
    }

    public void setInProgressTextRes(int inProgressTextRes) {
        this.inProgressTextRes = inProgressTextRes;
    }
}
