/*
 * Shows either a centered progress spinner with a message or an idle panel with an icon, a message
 * and a button, and can act as a translucent overlay that a back press dismisses. XML attributes
 * are read into a LoadingViewStyle, and setupView then pushes that style onto the child views. The
 * public setters write to both the style and the matching view, so a later setupView replays the
 * current values. Extra styles listed in lv_styles can be swapped in by resource id. Static
 * helpers place a new instance over an activity's content, or wrap a single view in a
 * RelativeLayout with an instance on top.
 */
package com.obtalia.reloaded.ui.loadingview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalia.reloaded.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds two wrapper layouts as its only children. After setupView or setLoading, one wrapper is
 * VISIBLE and the other GONE, chosen by the active style's loading flag.
 */
public class LoadingView extends LinearLayout {
  /**
   * Opaque grey. The idle text color falls back to the loading text color, which falls back to
   * this value.
   */
  private static final int DEFAULT_TEXT_COLOR = 0xFF888888;
  private static final String DEFAULT_LOADING_TEXT = "Loading...";
  private static final String DEFAULT_IDLE_TEXT = "No Connection";
  private static final String DEFAULT_IDLE_BUTTON_TEXT = "Retry";
  /**
   * An icon id of 0 leaves the idle icon without an image.
   */
  private static final int DEFAULT_IDLE_ICON = 0;
  /**
   * setupView applies this in sp when no text size attribute is given.
   */
  private static final float DEFAULT_TEXT_SIZE = 18;

    /**
     * These views are built in initView. setupView dereferences every one of them, so it must run
     * after initView.
     */
    private RelativeLayout mLoadingWrapper;
    private ImageView mIdleIcon;
    private LinearLayout mIdleWrapper;
    private ProgressBar mProgressBar;
    private TextView mLoadingText;
    private TextView mIdleText;
    private Button mIdleButton;

  /**
   * Holds mStyleMain at index 0, followed by every style listed in lv_styles. It stays null when
   * no lv_styles array is given.
   */
  private int mStylesArrayResId;
  /**
   * switchStyle matches entries by mStyleId. The style read from the view's own attributes keeps
   * id 0, so switchStyle(0) goes back to it.
   */
  private ArrayList<LoadingViewStyle> mStyles;
  /**
   * The active style, which is not always the one read from this view's attributes. switchStyle
   * replaces it with an entry of mStyles, and every setter writes into whichever object is
   * current, so edits stay with that style when switching back to it.
   */
  private LoadingViewStyle mStyleMain = new LoadingViewStyle();

    /**
     * May be null; every call site checks for null before calling it.
     */
    private LoadingViewListener mLoadingViewListener;

    public LoadingView(Context context) {
        // With null attrs, values still come from the theme through R.attr.loadingViewStyle, or
        // from the defaults in setAttrs.
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before any child view exists. initView builds the views, and
        // setupView then applies the style to them.
        setAttrs(context, attrs, R.attr.loadingViewStyle);
        initView();
        setupView();
    }

  public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is used both as the superclass style attribute and as the default style
        // attribute for the lookup in setAttrs.
        setAttrs(context, attrs, defStyle);
        initView();
        setupView();
    }

    protected void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // A clickable view consumes the touches it receives, so taps on the overlay do not reach
        // views beneath it.
        setClickable(true); 
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Pre-IME key events travel along the focus path, so the view must hold focus for
        // onKeyPreIme to see the back key.
        this.requestFocus();

        mLoadingWrapper = new RelativeLayout(getContext());
        mLoadingWrapper.setGravity(Gravity.CENTER);

        mIdleWrapper = new LinearLayout(getContext());
        mIdleWrapper.setGravity(Gravity.CENTER);
        mIdleWrapper.setOrientation(VERTICAL);

        
        addView(mLoadingWrapper);
        addView(mIdleWrapper);

        mLoadingText = new TextView(getContext());
        // Padding values are raw pixels, not dp.
        mLoadingText.setPadding(12, 12, 12, 12);
        mLoadingText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        mProgressBar = new ProgressBar(getContext());
        // The RIGHT_OF rule below needs an anchor id, and generateId supplies one.
        mProgressBar.setId(generateId());

        mLoadingWrapper.addView(mProgressBar);
        RelativeLayout.LayoutParams lpTxtLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpTxtLoading.addRule(RelativeLayout.RIGHT_OF, mProgressBar.getId());
        lpTxtLoading.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingWrapper.addView(mLoadingText, lpTxtLoading);


        mIdleText = new TextView(getContext());
        mIdleText.setPadding(12, 12, 12, 12);
        mIdleText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        mIdleText.setId(generateId());
        mIdleText.setGravity(Gravity.CENTER);

        mIdleIcon = new ImageView(getContext());
        mIdleIcon.setAdjustViewBounds(true);
        mIdleIcon.setId(generateId());

        mIdleButton = new Button(getContext());
        mIdleButton.setId(generateId());

        // The icon, text and button are stacked vertically in that order. They are added with
        // LinearLayout.LayoutParams, which keeps the casts in the margin setters valid.
        mIdleWrapper.addView(mIdleIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mIdleWrapper.addView(mIdleText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mIdleWrapper.addView(mIdleButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    protected void setAttrs(Context context, AttributeSet attrs, int defStyle) {
        // Values come from the XML attributes first, then from the style the defStyle theme
        // attribute points to. No fallback style resource is given.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView, defStyle, 0);
    try {
          // -1 marks "no resource"; setupView only uses the id when it is above -1.
          mStyleMain.mBackgroundResId = a.getResourceId(R.styleable.LoadingView_lv_background, -1);
          // getColor throws if the background is not a color
          if(mStyleMain.mButtonStyleResId <= 0){
            try {
              mStyleMain.mBackgroundColor = a.getColor(R.styleable.LoadingView_lv_background, -1);
            } catch(Exception ignore){}
          }

          // These defaults match the LoadingViewStyle field initializers: loading state on, idle
          // text hidden, and the idle icon and button shown.
          mStyleMain.mLoading = a.getBoolean(R.styleable.LoadingView_lv_isLoading, true);
          mStyleMain.mOverlayMode = a.getBoolean(R.styleable.LoadingView_lv_overlayMode, false);
          mStyleMain.mShowLoadingtext = a.getBoolean(R.styleable.LoadingView_lv_showLoadingText, true);
          mStyleMain.mShowIdleText = a.getBoolean(R.styleable.LoadingView_lv_showIdleText, false);
          mStyleMain.mShowIdleIcon = a.getBoolean(R.styleable.LoadingView_lv_showIdleIcon, true);
          mStyleMain.mShowIdleButton = a.getBoolean(R.styleable.LoadingView_lv_showIdleButton, true);

      // getString returns null when the attribute is missing, and the built-in text is used
      // instead.
      mStyleMain.mTextLoading = ((a.getString(R.styleable.LoadingView_lv_loadingText)) == null) ? DEFAULT_LOADING_TEXT : a.getString(R.styleable.LoadingView_lv_loadingText);
      mStyleMain.mTextIdle = ((a.getString(R.styleable.LoadingView_lv_IdleText)) == null) ? DEFAULT_IDLE_TEXT : a.getString(R.styleable.LoadingView_lv_IdleText);
      mStyleMain.mTextIdleButton = ((a.getString(R.styleable.LoadingView_lv_IdleButtonText)) == null) ? DEFAULT_IDLE_BUTTON_TEXT : a.getString(R.styleable.LoadingView_lv_IdleButtonText);

      // Whole pixels. -1 means unset, and setupView then falls back to 18 sp.
      mStyleMain.mLoadingTextSize = a.getDimensionPixelSize(R.styleable.LoadingView_lv_loadingTextSize, -1); 
      mStyleMain.mIdleTextSize = a.getDimensionPixelSize(R.styleable.LoadingView_lv_IdleTextSize, -1); 

      mStyleMain.mLoadingTextColor = a.getColor(R.styleable.LoadingView_lv_loadingTextColor, DEFAULT_TEXT_COLOR);
      // With only lv_loadingTextColor set, both texts get that color.
      mStyleMain.mIdleTextColor = a.getColor(R.styleable.LoadingView_lv_IdleTextColor, mStyleMain.mLoadingTextColor);

          mStyleMain.mIdleIconMarginBottom = a.getDimension(R.styleable.LoadingView_lv_IdleIcon_marginBottom, 0);
          mStyleMain.mIdleIconResId = a.getResourceId(R.styleable.LoadingView_lv_IdleIcon, DEFAULT_IDLE_ICON);
          // A fraction of full opacity. The default 0.80 becomes alpha 204 of 255 in
          // setBackgroundOverlay.
          mStyleMain.mOverlayAlpha = a.getFloat(R.styleable.LoadingView_lv_overlayAlpha, 0.80f);

          mStyleMain.mLoadingTextAppearance = a.getResourceId(R.styleable.LoadingView_lv_LoadingTextAppearance, 0);
          mStyleMain.mIdleTextAppearance = a.getResourceId(R.styleable.LoadingView_lv_IdleTextAppearance, 0);

          mStyleMain.mButtonStyleResId = a.getResourceId(R.styleable.LoadingView_loadingViewButtonStyle, 0);
          mStyleMain.mProgressStyleResId = a.getResourceId(R.styleable.LoadingView_loadingViewProgressStyle, 0);

      // lv_styles names an array resource of style ids. 0 means the attribute is absent and
      // mStyles stays null.
      mStylesArrayResId = a.getResourceId(R.styleable.LoadingView_lv_styles, 0);
      if (mStylesArrayResId > 0) {
        TypedArray arrayStyles = getResources().obtainTypedArray(mStylesArrayResId);
        if (arrayStyles != null) {
          mStyles = new ArrayList<LoadingViewStyle>();
          mStyles.add(mStyleMain);

          for (int i = 0; i < arrayStyles.length(); i++) {
            int resId = arrayStyles.getResourceId(i, 0);
            // Entries without a resource id are skipped, so list positions can differ from array
            // positions.
            if (resId > 0) {
              // Each listed style reads all of its attributes on its own, with its constructor
              // defaults. It is not layered on top of the main style.
              LoadingViewStyle style = new LoadingViewStyle(getContext(), resId);
              mStyles.add(style);
            }
          }

          arrayStyles.recycle();
        }
      }
    } catch(Exception e){
      // A failure is only logged. Fields not yet read keep their values, and the view is still
      // built.
      e.printStackTrace();
        } finally {
            a.recycle();
        }
    }

    protected void setupView() {
        // Picks which wrapper is visible before the texts and icons are filled in.
        setLoading(mStyleMain.mLoading);
        showLoadingText(mStyleMain.mShowLoadingtext);
        showIdleText(mStyleMain.mShowIdleText);
        setLoadingText(mStyleMain.mTextLoading);
        setIdleText(mStyleMain.mTextIdle);
        setIdleButtonText(mStyleMain.mTextIdleButton);
        // The float margin is truncated to whole pixels, so 12.7 becomes 12.
        showIdleIcon(mStyleMain.mShowIdleIcon, (int) mStyleMain.mIdleIconMarginBottom);
        showIdleButton(mStyleMain.mShowIdleButton);
        setIdleIconRes(mStyleMain.mIdleIconResId);

        // -1 is the unset marker. setLoadingTextSize stores the pixel size back into the style, so
        // a later setupView on the same style takes the else branch.
        if (mStyleMain.mLoadingTextSize == -1) {
            setLoadingTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        } else {
            setLoadingTextSize(TypedValue.COMPLEX_UNIT_PX, mStyleMain.mLoadingTextSize);
    }

        // By this point, the step above has stored the loading size in pixels. An unset idle size
        // therefore takes the loading text's pixel size; for example, 18 sp at a scaled density of
        // 2 gives 36 px for both texts.
        if (mStyleMain.mIdleTextSize == -1) {
            if (mStyleMain.mLoadingTextSize == -1) {
                setIdleTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
            } else {
                setIdleTextSize(TypedValue.COMPLEX_UNIT_PX, mStyleMain.mLoadingTextSize);
}
        } else {
            setIdleTextSize(TypedValue.COMPLEX_UNIT_PX, mStyleMain.mIdleTextSize);
        }

        // Text appearances are applied after the sizes, so a size inside the appearance replaces
        // the lv size. Colors are applied again below, so lv colors win over the appearance's
        // color.
        if(mStyleMain.mLoadingTextAppearance != 0) {
            mLoadingText.setTextAppearance(getContext(), mStyleMain.mLoadingTextAppearance);
        }

        if(mStyleMain.mIdleTextAppearance != 0) {
            mIdleText.setTextAppearance(getContext(), mStyleMain.mIdleTextAppearance);
        }

        setLoadingTextColor(mStyleMain.mLoadingTextColor);
        setIdleTextColor(mStyleMain.mIdleTextColor);
        // Overlay alpha is set before the background. The setBackground overrides reapply it, so
        // the new background still gets the alpha.
        setOverlayMode(mStyleMain.mOverlayMode);
        setOverlayAlpha(mStyleMain.mOverlayAlpha);
        // A background resource takes precedence; the color is used only when no resource id was
        // read.
        if (mStyleMain.mBackgroundResId > -1) {
            setBackgroundResource(mStyleMain.mBackgroundResId);
        } else if (mStyleMain.mBackgroundColor != -1) {
            setBackgroundColor(mStyleMain.mBackgroundColor);
        }

        // Button and progress styles are applied last. A text in the button style replaces the
        // idle button text set above.
        if (mStyleMain.mButtonStyleResId > 0) {
            setIdleButtonStyle(mStyleMain.mButtonStyleResId);
        }
        if (mStyleMain.mProgressStyleResId > 0) {
            setProgressBarStyle(mStyleMain.mProgressStyleResId);
        }

    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Only this overload is guarded. A child added through it that is not one of the two
        // wrappers throws IllegalArgumentException.
        if (child == mLoadingWrapper || child == mIdleWrapper) {
            super.addView(child, params);
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Down and up events both arrive here. On the down event the view is hidden; on the up
        // event isVisible is false, so super handles that event.
        if(keyCode == KeyEvent.KEYCODE_BACK && isOverlayMode() && isVisible()){
            if(mLoadingViewListener != null){
                // A listener returning true keeps the view shown. Without a listener the view is
                // always hidden.
                if(!mLoadingViewListener.onBackKeyPressed(this)){
                    hide();
                }
            }
            else {
                hide();
            }
            // Returning true marks the event handled, so normal back handling does not run while
            // the overlay is visible.
            return true;
        }

        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Applies the style with the given id from the styles list (the main style included).
     * Nothing happens if no style matches the id.
     *
     * @param styleId resource id of the style to apply
     */
    public void switchStyle(int styleId) { 
    // When no lv_styles were given, mStyles is null and the loop does nothing.
    for (int i = 0; mStyles != null && i < mStyles.size(); i++) {
      if (mStyles.get(i).mStyleId == styleId) {
        mStyleMain = mStyles.get(i);
        // Replays the whole new style, including its loading flag, so switching styles can also
        // switch between the loading and idle states.
        setupView();
        break;
            }
        }
    }

    public void setMessage(String message) { 
    // Writes only to the text view of the current state. The style's stored text is unchanged, so
    // a later setupView or switchStyle restores it.
    if (mStyleMain.mLoading) {
      mLoadingText.setText(message);
        } else {
            mIdleText.setText(message);
        }
    }

    /**
     * Same rule as the String overload: the style's stored text is not changed.
     */
    public void setMessage(int resId) { 
    if (mStyleMain.mLoading) {
      mLoadingText.setText(resId);
        } else {
            mIdleText.setText(resId);
    }
    }

    /**
     * Stores the value in the active style as well, so setupView replays it.
     */
    public void setLoadingText(String loadingText) { 
    mStyleMain.mTextLoading = loadingText;
      mLoadingText.setText(loadingText);
    }

    public String getLoadingText() {
      return mStyleMain.mTextLoading;
    }

    public void setIdleText(String idleText) { 
    mStyleMain.mTextIdle = idleText;
      mIdleText.setText(idleText);
    }

    public String getIdleText() {
      return mStyleMain.mTextIdle;
    }

    public void setIdleButtonText(String idleButtonText) { 
    mStyleMain.mTextIdleButton = idleButtonText;
      mIdleButton.setText(idleButtonText);
    }

    public String getIdleButtonText() {
      return mStyleMain.mTextIdleButton;
    }

    public void setLoadingTextColor(int loadingTextColor) { 
    mStyleMain.mLoadingTextColor = loadingTextColor;
      mLoadingText.setTextColor(loadingTextColor);
    }


    public void setIdleTextColor(int idleTextColor) { 
    mStyleMain.mIdleTextColor = idleTextColor;
      mIdleText.setTextColor(idleTextColor);
    }

    /**
     * The size is stored in pixels, as the text view holds it, so a later setupView reapplies it
     * in pixels whatever unit it was given in.
     */
    public void setLoadingTextSize(int unit, float size) { 
      mLoadingText.setTextSize(unit, size);
    mStyleMain.mLoadingTextSize = mLoadingText.getTextSize();
    }

    public void setIdleTextSize(int unit, float size) { 
      mIdleText.setTextSize(unit, size);
    mStyleMain.mIdleTextSize = mIdleText.getTextSize();
    }

    /**
     * The one-argument setTextSize takes sp. The result is stored back in pixels, as in the
     * overload above.
     */
    public void setLoadingTextSize(float size) { 
      mLoadingText.setTextSize(size);
    mStyleMain.mLoadingTextSize = mLoadingText.getTextSize();
    }

    public void setIdleTextSize(float size) { 
      mIdleText.setTextSize(size);
    mStyleMain.mIdleTextSize = mIdleText.getTextSize();
    }

    /**
     * Visibility is not stored in the style, so the next setupView resets it to the style's flag.
     * The same holds for the other show methods.
     */
    public void showLoadingText(boolean show) { 
    if (!show) {
      mLoadingText.setVisibility(GONE);
        } else {
            mLoadingText.setVisibility(VISIBLE);
        }
    }

    public void showIdleText(boolean show) { 
    if (!show) {
      mIdleText.setVisibility(GONE);
        } else {
            mIdleText.setVisibility(VISIBLE);
        }
    }

    /**
     * The id is not stored in the style, so the next setupView sets the icon back to the style's
     * mIdleIconResId.
     */
    public void setIdleIconRes(int resId) { 
    mIdleIcon.setImageResource(resId);
    }

    public void setIdleIconRes(int iconSrc, int marginBottom) { 
    mIdleIcon.setImageResource(iconSrc);
      mStyleMain.mIdleIconMarginBottom = marginBottom;
      // The cast holds because initView added the icon with LinearLayout.LayoutParams.
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIdleIcon.getLayoutParams();
      lp.setMargins(0, 0, 0, marginBottom);
    }

    public void setIdleIconMarginBottom(int iconMarginBottom) { 
    mStyleMain.mIdleIconMarginBottom = iconMarginBottom;
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIdleIcon.getLayoutParams();
      lp.setMargins(0, 0, 0, iconMarginBottom);
    }

    public void showIdleIcon(boolean show) { 
    if (!show) {
      mIdleIcon.setVisibility(GONE);
        } else {
            mIdleIcon.setVisibility(VISIBLE);
    }
    }

    /**
     * setupView uses this overload, applying visibility and the bottom margin together.
     */
    public void showIdleIcon(boolean show, int iconMarginBottom) { 
    if (!show) {
      mIdleIcon.setVisibility(GONE);
        } else {
            mIdleIcon.setVisibility(VISIBLE);
    }
    mStyleMain.mIdleIconMarginBottom = iconMarginBottom;
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIdleIcon.getLayoutParams();
      lp.setMargins(0, 0, 0, iconMarginBottom);
    }

    public void showIdleButton(boolean show) { 
    if (!show) {
      mIdleButton.setVisibility(GONE);
        } else {
            mIdleButton.setVisibility(VISIBLE);
        }
    }

    /**
     * A null listener is ignored, and the button keeps its earlier click listener. This method and
     * setButtonOnClickListener share the button's single listener, so the last call wins.
     */
    public void setIdleStateListener(final IdleStateListener listener) {
    if (listener != null) {
      mIdleButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.OnIdleButtonClick(LoadingView.this);
        }
      });
        }
    }

    public void setLoadingViewListener(LoadingViewListener loadingViewListener) {
      mLoadingViewListener = loadingViewListener;
    }

  /**
   * getIndex returns the attribute's position in the array passed below, not an attribute id, so
   * each case number matches that array's order. The ids are in ascending order, as the style
   * lookup needs. Reordering the array changes which case handles which attribute. getIndexCount
   * counts only the attributes the style actually defines.
   */
  protected void setIdleButtonStyle(int buttonStyleResId) {
    TypedArray buttonAttrs = getContext().obtainStyledAttributes(buttonStyleResId,
        new int[]{
            android.R.attr.textAppearance,
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.gravity,
            android.R.attr.background,
            android.R.attr.maxWidth,
            android.R.attr.maxHeight,
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            android.R.attr.text
        });

    int indexCount = buttonAttrs.getIndexCount();

    for (int i = 0; i < indexCount; i++) {
      int attr = buttonAttrs.getIndex(i);
      switch (attr) {
        // A background resource is preferred; the color is read only when no resource id is
        // present.
        case 4:
          int backgroundId = buttonAttrs.getResourceId(attr, -1);
          int backgroundColor = (backgroundId != -1) ? -1 : buttonAttrs.getColor(attr, -1);
          if (backgroundId != -1) {
            mIdleButton.setBackgroundResource(backgroundId);
          } else if (backgroundColor != -1) {
            mIdleButton.setBackgroundColor(backgroundColor);
          }
          break;
        case 7:
          float minW = buttonAttrs.getDimension(attr, -1);
          if (minW != -1) {
            mIdleButton.setMinWidth((int) minW);
          }
          break;
        case 8:
          float minH = buttonAttrs.getDimension(attr, -1);
          if (minH != -1) {
            mIdleButton.setMinHeight((int) minH);
          }
          break;
        case 5:
          float maxW = buttonAttrs.getDimension(attr, -1);
          if (maxW != -1) {
            mIdleButton.setMaxWidth((int) maxW);
          }
          break;
        case 6:
          float maxH = buttonAttrs.getDimension(attr, -1);
          if (maxH != -1) {
            mIdleButton.setMaxHeight((int) maxH);
          }
          break;
        case 3:
          // 17 is the value of Gravity.CENTER, used when the attribute cannot be read.
          int gravity = buttonAttrs.getInt(attr, 17);
          mIdleButton.setGravity(gravity);
          break;
        case 9:
          // The text replaces the idle button text on the button only. The style keeps the old
          // text, so getIdleButtonText still returns it.
          String textString = buttonAttrs.getString(attr);
          if (textString != null) {
            mIdleButton.setText(textString);
          }
          break;
        case 0:
          int textAppearance = buttonAttrs.getResourceId(attr, -1);
          if (textAppearance != -1) {
            mIdleButton.setTextAppearance(getContext(), textAppearance);
          }
          break;
        case 2:
          // A color resource is resolved through getResources; a plain color value is used
          // directly.
          int textColorId = buttonAttrs.getResourceId(attr, -1);
          int textColor = (textColorId != -1) ? -1 : buttonAttrs.getColor(attr, -1);
          if (textColorId != -1) {
            mIdleButton.setTextColor(getResources().getColor(textColorId));
          } else if (textColor != -1) {
            mIdleButton.setTextColor(textColor);
          }
          break;
        case 1:
          float textSize = buttonAttrs.getDimension(attr, -1);
          if (textSize != -1) {
            // getDimension returns pixels, so the size is applied in px.
            mIdleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
          }
          break;
        default:
          break;
      }
    }

    buttonAttrs.recycle();
  }

  protected void setProgressBarStyle(int progressBarStyleResId) {
    TypedArray progressBarAttrs = getContext().obtainStyledAttributes(progressBarStyleResId,
        new int[]{
            android.R.attr.background,
            android.R.attr.maxWidth,
            android.R.attr.maxHeight,
            android.R.attr.indeterminateOnly,
            android.R.attr.indeterminateDrawable,
            android.R.attr.indeterminateDuration,
            android.R.attr.indeterminateBehavior,
            android.R.attr.minWidth,
            android.R.attr.minHeight
        });

    // Attributes are read by their position in the array above, whose ids are in ascending order
    // as the style lookup needs. Minimum sizes default to 0, and indeterminate defaults to true.
    int backgroundId = progressBarAttrs.getResourceId(0, -1);
    int backgroundColor = (backgroundId != -1) ? -1 : progressBarAttrs.getColor(0, -1);
    float minW = progressBarAttrs.getDimension(7, 0);
    float minH = progressBarAttrs.getDimension(8, 0);
    boolean isIndeterminate = progressBarAttrs.getBoolean(3, true);
    Drawable indeterminateDrawable = progressBarAttrs.getDrawable(4);
    // As with the button, a background resource is preferred over a color.
    if (backgroundId > -1) {
      mProgressBar.setBackgroundResource(backgroundId);
    } else if (backgroundColor != -1) {
      mProgressBar.setBackgroundColor(backgroundColor);
    }

    // Applied even when the attribute is absent, so a style without minWidth resets the minimum
    // width to 0.
    mProgressBar.setMinimumWidth((int) minW);
    mProgressBar.setMinimumHeight((int) minH);
    mProgressBar.setIndeterminate(isIndeterminate);

    // The indeterminate drawable is replaced only when the style names one.
    if(indeterminateDrawable != null){
      mProgressBar.setIndeterminateDrawable(indeterminateDrawable);
    }

    progressBarAttrs.recycle();
  }

    public boolean isLoading() {
      return mStyleMain.mLoading;
    }

    /**
     * The flag is written into the active style, so a later setupView keeps this state.
     */
    public void setLoading(boolean loading) { 
    mStyleMain.mLoading = loading;
        if (loading) {
            mIdleWrapper.setVisibility(View.GONE);
            mLoadingWrapper.setVisibility(View.VISIBLE);
            // Focus is taken back so the back key reaches onKeyPreIme again.
            requestFocus();
        } else {
            mIdleWrapper.setVisibility(View.VISIBLE);
            mLoadingWrapper.setVisibility(View.GONE);
        }
    }

    public void setLoading(boolean loading, int styleId) { 
    // switchStyle runs setupView, which applies the style's own loading flag. The argument then
    // overrides it and is stored in the newly active style.
    switchStyle(styleId);
    setLoading(loading);
    }

    public void hide() { 
    // The listener is notified only after the visibility change.
    setVisibility(View.GONE);
    if(mLoadingViewListener != null){
      mLoadingViewListener.onLoadingViewHide(this);
        }
    }

    public void show() { 
    setVisibility(View.VISIBLE);
      // Focus is taken back so the back key can dismiss the overlay.
      requestFocus();
      if(mLoadingViewListener != null){
        mLoadingViewListener.onLoadingViewShow(this);
    }
    }

    @Deprecated
    public Button getIdleButton() { 
    return mIdleButton;
    }

    /**
     * Runs the listener when the idle state's button is tapped (in place of an IdleStateListener).
     */
    public void setButtonOnClickListener(View.OnClickListener listener) {
        mIdleButton.setOnClickListener(listener);
    }

    public boolean isVisible() { 
    // Checks only this view's own visibility flag; a hidden parent does not change the result.
    return (getVisibility()==View.VISIBLE);
    }

    private void setBackgroundOverlay(){
        Drawable backgroundDrawable = getBackground();
        if(backgroundDrawable != null){
          if(mStyleMain.mOverlayMode){
            // The alpha is truncated: 0.80 gives 204 and 0.5 gives 127. With no background
            // drawable, nothing changes.
            backgroundDrawable.setAlpha((int)(255f * mStyleMain.mOverlayAlpha));
            }else{
                backgroundDrawable.setAlpha(255);
            }
        }
    }

    public void setOverlayMode(boolean fit){
      // fit is the overlay flag. Overlay alpha applies only while it is true; otherwise alpha goes
      // back to 255.
      mStyleMain.mOverlayMode = fit;
        setBackgroundOverlay();
    }

    public boolean isOverlayMode(){
      return mStyleMain.mOverlayMode;
    }

    public void setOverlayAlpha(float overlayAlpha){
      mStyleMain.mOverlayAlpha = overlayAlpha;
        setBackgroundOverlay();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Every new background passes through the overlay alpha, whichever setter installs it.
        super.setBackgroundColor(color);
        setBackgroundOverlay();
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        setBackgroundOverlay();
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        setBackgroundOverlay();
    }

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static int generateId() {
      for (;;) {
          // Returns the value read before the increment. When another thread changes the counter
          // between get and compareAndSet, the loop retries. For example, a read of 0x00FFFFFF
          // returns that value and leaves 1 for the next call.
          final int result = sNextGeneratedId.get();
              // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
              int newValue = result + 1;
              if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
              if (sNextGeneratedId.compareAndSet(result, newValue)) {
                  return result;
          }
      }
  }

    /**
     * Attaches a new {LoadingView} over the content of an Activity.
     *
     * @param compatibilityMode if true, the first child of the decor view is used as content;
     *                          otherwise the content view (or its action bar compat frame) is used.
     * @return the instantiated {LoadingView}
     */
  public static LoadingView attachToActivity(final Activity activity, boolean compatibilityMode) {
    View retrievedContent = null;
    if (compatibilityMode) {
       // In compatibility mode, the decor view's first child is used when it is a ViewGroup.
       retrievedContent = activity.getWindow().getDecorView();
       if (retrievedContent instanceof ViewGroup) {
         retrievedContent = retreiveContent(((ViewGroup) retrievedContent));
       }
       //if retrievedContent is still null use default behaviour
       if(retrievedContent == null) {
         retrievedContent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
       }
    } else {
       // Otherwise the content frame is used. When its first child is the action bar compat
       // layout, that layout's middle frame is used instead.
       retrievedContent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
       if (retrievedContent instanceof ViewGroup) {
        retrievedContent = retreiveActionBarCompatContent(((ViewGroup) retrievedContent));
       }
       //if retrievedContent is still null use default behaviour
       if(retrievedContent == null) {
         retrievedContent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
       }
    }
    // Reached only when the android.R.id.content lookup also returns null.
    if (retrievedContent == null) {
        throw new NullPointerException("Null Content found");
    }
    ViewGroup.LayoutParams lp = retrievedContent.getLayoutParams();
    Context context = retrievedContent.getContext();
    ViewGroup parentContent = ((ViewGroup) retrievedContent.getParent());
    // Built with the content's context, so it picks up that context's theme.
    LoadingView loadingView = new LoadingView(context);

    // Automatic compatibility for the android view hierarchy
    if (retrievedContent instanceof RelativeLayout || retrievedContent instanceof FrameLayout) {
      ViewGroup.MarginLayoutParams loadingViewLp = (retrievedContent instanceof RelativeLayout) ?
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) :
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) retrievedContent).addView(loadingView, loadingViewLp);
    }else{
      // If the parent stacks its children, the overlay becomes the content's sibling and takes the
      // size from the content's layout params.
      if (parentContent instanceof RelativeLayout || parentContent instanceof FrameLayout) {
      parentContent.addView(loadingView, new LinearLayout.LayoutParams(lp));
    } else {
      // Otherwise the content is moved into a new RelativeLayout with the overlay above it. The
      // wrapper takes the content's layout params and is added at the end of the parent's
      // children.
      parentContent.removeView(retrievedContent);
      RelativeLayout relativeLayoutContent = new RelativeLayout(context);
      relativeLayoutContent.addView(retrievedContent, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      relativeLayoutContent.addView(loadingView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parentContent.addView(relativeLayoutContent, lp);
    }
    }
    return loadingView;
  }

    /**
   * Same as {@link #attachToActivity(Activity, boolean)} with compatibility mode off.
     */
    public static LoadingView attachToActivity(final Activity activity) {
    return attachToActivity(activity, false);
    }

    /**
     * Wraps the view in a RelativeLayout together with a new {LoadingView}
     * placed over it, at the view's former position in its parent.
     *
     * @return the instantiated {LoadingView}
     */
  public static LoadingView attachToView(View view) {
    // The view must have a parent and layout params; otherwise this throws a NullPointerException.
    Context context = view.getContext();
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    ViewGroup parent = (ViewGroup) view.getParent();
    int index = parent.indexOfChild(view);
    // A fixed declared height, such as 200 px, is kept as it is.
    int h = lp.height;
    // If both width and height are wrap_content or match_parent, measure the view
    // to get a concrete height for the wrapped views
    if ((lp.height == ViewGroup.LayoutParams.WRAP_CONTENT
      || lp.height == ViewGroup.LayoutParams.MATCH_PARENT) && (
      lp.width == ViewGroup.LayoutParams.WRAP_CONTENT
        || lp.width == ViewGroup.LayoutParams.MATCH_PARENT)) {
      int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      // An UNSPECIFIED measure gives the view's natural height, ignoring the parent's limits. If
      // that height is 0, the declared WRAP_CONTENT or MATCH_PARENT value is kept.
      view.measure(unspecified, unspecified);
      h = view.getMeasuredHeight();
      if (h == 0) {
        h = lp.height;
      }
    } else if (lp instanceof LinearLayout.LayoutParams
      && ((LinearLayout.LayoutParams) lp).weight > 0) {
      // weighted views fill the wrapper's height
      h = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    // First backup view
    parent.removeView(view);

    // Create needed views
    RelativeLayout relativeLayoutContent = new RelativeLayout(context);
    LoadingView loadingView = new LoadingView(context);

    // Lock content with a fixed height
    relativeLayoutContent.addView(view,
        new RelativeLayout.LayoutParams(lp.width, h));
    // Both children get the same width and height. RelativeLayout draws later children on top, so
    // the loading view covers the content.
    relativeLayoutContent.addView(loadingView,
        new RelativeLayout.LayoutParams(lp.width, h));

    // Replace content
    parent.addView(relativeLayoutContent, index, lp);

    // The wrapper was put back at the view's former index with the view's own layout params, so
    // the view's position and size in the parent are kept.
    return loadingView;
    }

    /**
     * Wraps the view (which may have no parent) in a RelativeLayout together
     * with a new {LoadingView} placed over it, both matching the wrapper.
     *
     * @return the wrapping RelativeLayout
     */
    public static RelativeLayout attachToLoneView(View view) {
    Context context = view.getContext();
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    // A null parent is allowed. The wrapper is then only returned, and the caller has to add it
    // somewhere.
    ViewGroup parent = (ViewGroup) view.getParent();

    if(parent != null) {
      parent.removeView(view);
    }

    // Create needed views
    RelativeLayout relativeLayoutContent = new RelativeLayout(context);
    LoadingView loadingView = new LoadingView(context);

    // Both views fill the wrapper
    relativeLayoutContent.addView(view,
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    relativeLayoutContent.addView(loadingView,
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    // Replace content
    if(parent != null) {
      // Added at the end of the parent's children, not at the view's former index.
      parent.addView(relativeLayoutContent, lp);
    }

    // The LoadingView is the wrapper's child at index 1.
    return relativeLayoutContent;
    }


  private static View retreiveActionBarCompatContent(ViewGroup contentView) {
    //find the proper layout if ActionBar from traditional compatibility was used
    View paramView = contentView.getChildAt(0);
    // Expects a LinearLayout with exactly three children: a container, a frame, then another
    // container.
    if (paramView == null || !(paramView instanceof LinearLayout) || ((LinearLayout) paramView).getChildCount() != 3) {
      return null;
    }

    try {//using reflection
      // If this class cannot be loaded, the exception is logged, null is returned, and the caller
      // falls back to the content frame.
      Class actionBarContainerClass = Class.forName("android.support.v7.internal.widget.ActionBarContainer");
      if (((LinearLayout) paramView).getChildAt(0).getClass() == actionBarContainerClass
        && ((LinearLayout) paramView).getChildAt(1) instanceof FrameLayout
        && ((LinearLayout) paramView).getChildAt(2).getClass() == actionBarContainerClass) {
        // The middle frame between the two containers is returned as the content.
        return (((LinearLayout) paramView).getChildAt(1));
      }
    }catch (ClassNotFoundException e) {
      e.printStackTrace();
    }

    return null;
  }

  private static View retreiveContent(ViewGroup contentView) {
    // Returns the first child only when it is a ViewGroup, and null otherwise.
    View paramView = contentView.getChildAt(0);
    if (paramView == null || !(paramView instanceof ViewGroup)) {
      return null;
    }
    return paramView;
  }

  public interface LoadingViewListener {
        /**
         * Triggered when user presses back button while the view is visible in overlay mode.
         *
         * @return true to keep the view shown, false to hide it
         */
        boolean onBackKeyPressed(LoadingView loadingView);

  /**
   * Called after the view is made visible by show.
   */
  void onLoadingViewShow(LoadingView loadingView);

  void onLoadingViewHide(LoadingView loadingView);
    }

    /**
     * Declared abstract but not required to be overridden. The default handler switches back to
     * the loading state, so a plain subclass turns the button into a retry action.
     */
    public static abstract class IdleStateListener{
    public void OnIdleButtonClick(LoadingView loadingView){
      loadingView.setLoading(true);
    }
  }

  /**
   * A plain value holder. -1 marks an unset background resource, background color or text size.
   * The style made with the no-argument constructor is filled by setAttrs.
   */
  public static class LoadingViewStyle {
    /**
     * 0 for the style read from the view's attributes; otherwise the style resource id that
     * switchStyle matches.
     */
    protected int mStyleId;
    protected int mBackgroundResId;
    protected int mBackgroundColor;
    protected boolean mLoading = true;
    protected boolean mShowLoadingtext = true;
    protected boolean mShowIdleText = false;
    protected boolean mShowIdleButton = true;
    protected boolean mShowIdleIcon = true;
    protected int mIdleIconResId;
    protected String mTextLoading = DEFAULT_LOADING_TEXT;
    protected String mTextIdle = DEFAULT_IDLE_TEXT;
    protected String mTextIdleButton = DEFAULT_IDLE_BUTTON_TEXT;
    protected float mIdleIconMarginBottom;
    protected float mLoadingTextSize = DEFAULT_TEXT_SIZE;
    protected float mIdleTextSize= DEFAULT_TEXT_SIZE;
    protected int mLoadingTextColor = DEFAULT_TEXT_COLOR;
    protected int mIdleTextColor = DEFAULT_TEXT_COLOR;
    protected boolean mOverlayMode = false;
    protected float mOverlayAlpha;
    protected int mLoadingTextAppearance;
    protected int mIdleTextAppearance;
    protected int mButtonStyleResId;
    protected int mProgressStyleResId;

    public LoadingViewStyle() {
        }

    public LoadingViewStyle(Context context, int styleId) {
      mStyleId = styleId;
        // Reads directly from the style resource, with no XML attributes and no theme default.
        final TypedArray a = context.obtainStyledAttributes(styleId, R.styleable.LoadingView);
        try {
          mBackgroundResId = a.getResourceId(R.styleable.LoadingView_lv_background, -1);
          // getColor throws if the background is not a color
          try {
            // Unlike setAttrs, the color read is always attempted. The resource id still takes
            // precedence in setupView.
            mBackgroundColor = a.getColor(R.styleable.LoadingView_lv_background, -1);
          } catch(Exception ignore){}
          mLoading = a.getBoolean(R.styleable.LoadingView_lv_isLoading, true);
          mOverlayMode = a.getBoolean(R.styleable.LoadingView_lv_overlayMode, false);
          mShowLoadingtext = a.getBoolean(R.styleable.LoadingView_lv_showLoadingText, true);
          mShowIdleText = a.getBoolean(R.styleable.LoadingView_lv_showIdleText, false);
          mShowIdleIcon = a.getBoolean(R.styleable.LoadingView_lv_showIdleIcon, true);
          mShowIdleButton = a.getBoolean(R.styleable.LoadingView_lv_showIdleButton, true);
      mTextLoading = ((a.getString(R.styleable.LoadingView_lv_loadingText)) != null) ? a.getString(R.styleable.LoadingView_lv_loadingText) : DEFAULT_LOADING_TEXT;
      mTextIdle = ((a.getString(R.styleable.LoadingView_lv_IdleText)) != null) ? a.getString(R.styleable.LoadingView_lv_IdleText) : DEFAULT_IDLE_TEXT;
      mTextIdleButton = ((a.getString(R.styleable.LoadingView_lv_IdleButtonText)) != null) ? a.getString(R.styleable.LoadingView_lv_IdleButtonText) : DEFAULT_IDLE_BUTTON_TEXT;
      // Float pixels from getDimension, unlike the whole pixels read in setAttrs. -1 marks an
      // unset size in both cases.
      mLoadingTextSize = a.getDimension(R.styleable.LoadingView_lv_loadingTextSize, -1); 
      mIdleTextSize = a.getDimension(R.styleable.LoadingView_lv_IdleTextSize, -1); 
          mLoadingTextColor = a.getColor(R.styleable.LoadingView_lv_loadingTextColor, DEFAULT_TEXT_COLOR);
          mIdleTextColor = a.getColor(R.styleable.LoadingView_lv_IdleTextColor, mLoadingTextColor);
          mIdleIconMarginBottom = a.getDimension(R.styleable.LoadingView_lv_IdleIcon_marginBottom, 0);
          mIdleIconResId = a.getResourceId(R.styleable.LoadingView_lv_IdleIcon, DEFAULT_IDLE_ICON);
          mOverlayAlpha = a.getFloat(R.styleable.LoadingView_lv_overlayAlpha, 0.80f);

          mLoadingTextAppearance = a.getResourceId(R.styleable.LoadingView_lv_LoadingTextAppearance, 0);
          mIdleTextAppearance = a.getResourceId(R.styleable.LoadingView_lv_IdleTextAppearance, 0);

          mButtonStyleResId = a.getResourceId(R.styleable.LoadingView_loadingViewButtonStyle, 0);
          mProgressStyleResId = a.getResourceId(R.styleable.LoadingView_loadingViewProgressStyle, 0);

        } catch (Exception e) {
          // A failure is logged. Fields not yet read keep their initializer values, and the style
          // is still added to the list.
          e.printStackTrace();
          } finally {
              a.recycle();
          }
      }
  }
}
