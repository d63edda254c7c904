/*
 * Abstract base for a session screen that stores twenty-five public final references. Fifteen of
 * them are views: a logo, a Chronometer, frames, bars, menus, camera and mic buttons, a
 * CanvasView, a divider and an overlay. The other ten are bindings of included layouts such as the
 * toolbar, controls, chat, participants and options. The constructor only assigns what it
 * receives, so locating the views and included bindings and implementing the rebind methods are
 * left to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.session.utils.custom.CanvasView;

public abstract class SessionScreenBinding extends ViewDataBinding {

    /**
     * Binding of an included layout, not a view, as are controlsBinding, menuBinding, chatBinding,
     * participantsBinding, optionsBinding, notificationBinding, reactionsBinding, popupBinding and
     * infoBinding.
     */
    public final SessionToolbarBinding toolbarBinding;

    public final AppCompatImageView logoImage;

    /**
     * A platform Chronometer; nothing in this class starts it, stops it or sets its base.
     */
    public final Chronometer sessionTimer;

    public final FrameLayout videoFrame;

    /**
     * Typed as plain View, as is overlay, so only View methods are available without a cast.
     */
    public final View divider;

    public final ControlsBinding controlsBinding;

    /**
     * A custom view from the session utils package; this class only holds the reference.
     */
    public final CanvasView canvasView;

    public final AppCompatImageView cameraButton;

    public final AppCompatImageView micButton;

    public final RelativeLayout topBar;

    public final RelativeLayout bottomBar;

    public final RelativeLayout statusBar;

    public final LinearLayout sideMenu;

    public final WaveLoaderBinding menuBinding;

    public final DetailBinding chatBinding;

    public final ParticipantsBinding participantsBinding;

    public final LinearLayoutCompat toolbarContainer;

    public final OptionsMenuBinding optionsBinding;

    public final IconListBindingBase notificationBinding;

    public final ReactionsBinding reactionsBinding;

    public final ListBindingBase popupBinding;

    public final LinearLayout bottomControls;

    public final RecyclerBaseBinding infoBinding;

    public final View overlay;

    public final FrameLayout contentFrame;

    public SessionScreenBinding(Object bindingComponent, View root,
            SessionToolbarBinding toolbarBinding, AppCompatImageView logoImage,
            Chronometer sessionTimer, FrameLayout videoFrame,
            View divider, ControlsBinding controlsBinding,
            CanvasView canvasView, AppCompatImageView cameraButton,
            AppCompatImageView micButton, RelativeLayout topBar,
            RelativeLayout bottomBar, RelativeLayout statusBar,
            LinearLayout sideMenu, WaveLoaderBinding menuBinding,
            DetailBinding chatBinding, ParticipantsBinding participantsBinding,
            LinearLayoutCompat toolbarContainer, OptionsMenuBinding optionsBinding,
            IconListBindingBase notificationBinding, ReactionsBinding reactionsBinding,
            ListBindingBase popupBinding, LinearLayout bottomControls,
            RecyclerBaseBinding infoBinding, View overlay,
            FrameLayout contentFrame) {
        // Passes 10 as the first ViewDataBinding argument; the other bindings here pass 0 or 1.
        super(10, root, bindingComponent);
        // Assigned once each, in parameter order; nothing is checked or looked up, and the
        // included bindings are stored exactly as given.
        this.toolbarBinding = toolbarBinding;
        this.logoImage = logoImage;
        this.sessionTimer = sessionTimer;
        this.videoFrame = videoFrame;
        this.divider = divider;
        this.controlsBinding = controlsBinding;
        this.canvasView = canvasView;
        this.cameraButton = cameraButton;
        this.micButton = micButton;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.statusBar = statusBar;
        this.sideMenu = sideMenu;
        this.menuBinding = menuBinding;
        this.chatBinding = chatBinding;
        this.participantsBinding = participantsBinding;
        this.toolbarContainer = toolbarContainer;
        this.optionsBinding = optionsBinding;
        this.notificationBinding = notificationBinding;
        this.reactionsBinding = reactionsBinding;
        this.popupBinding = popupBinding;
        this.bottomControls = bottomControls;
        this.infoBinding = infoBinding;
        this.overlay = overlay;
        this.contentFrame = contentFrame;
    }
}
