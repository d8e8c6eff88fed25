/*
 * Shows one theme's detail screen. onCreate reads the package name, optional component list and
 * source from the arguments, builds an image loader and records the open. onCreateView inflates
 * the layout, creates each section and binds it to the root view. onActivityCreated starts the
 * detail request. The shared state and themeDetails fields drive updateViewState, which sets
 * loading, error or content visibility and pushes the details into every section. Rating results
 * come back through onActivityResult, which updates the rating section and reloads the details.
 */
package com.dratano.themestore.ui.detail;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.PaletteItem;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.dratano.themes.store.api.v1.ComponentType;
import com.dratano.themes.store.api.v1.SingleResponse;
import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themestore.R;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.api.ThemeDetailProvidedRequest;
import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.ui.ActionBarHost;
import com.dratano.themestore.ui.BaseFragment;
import com.dratano.themestore.ui.StoreActivity;
import com.dratano.themestore.util.BitmapLruCache;
import com.dratano.themestore.util.StoreUtils;
import com.dratano.themestore.util.ThemeStoreStats;
import com.dratano.themestore.util.ThemeUtils;
import com.google.samples.apps.iosched.ui.widget.ObservableScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ComponentDetailFragment extends BaseFragment implements ActionBarHost {

  private static final String TAG = ComponentDetailFragment.class.getName();

  /**
   * Argument keys; components are stored as an int array of ordinals, converted with StoreUtils on
   * both sides.
   */
  public static final String EXTRA_COMPONENTS = "components";
  public static final String EXTRA_SOURCE = "source";
  public static final String EXTRA_PACKAGE_NAME = "pkgName";

  /**
   * States read by updateViewState; a value outside these four skips the visibility switch, but
   * the details are still bound.
   */
  static final int VIEW_STATE_CONTENT = 0;
  static final int VIEW_STATE_ERROR_WITH_RETRY = 1;
  static final int VIEW_STATE_ERROR_NO_RETRY = 2;
  static final int VIEW_STATE_LOADING = 4;

  /**
   * Stays CONTENT until loadThemeDetails moves it to LOADING or the retry error state.
   */
  int state = VIEW_STATE_CONTENT;

  /**
   * Request codes used by dialogs that target this fragment; onActivityResult reloads only for
   * REQUEST_RATE_THEME, so a report result with REQUEST_REPORT_THEME does not trigger a reload.
   */
  public static final int REQUEST_RATE_THEME = 1;
  public static final int REQUEST_REPORT_THEME = 3;
  /** Result code of a deleted rating (RateDialog). */
  public static final int RESULT_RATING_DELETED = 10;

  // Data binding members
  String packageName;
  /**
   * An empty list means no component subset was given; onCreate then tracks the open as "listings"
   * instead of "components".
   */
  protected List<ComponentType> components = Collections.EMPTY_LIST;
  private String source;
  ThemeDetails themeDetails;

  // Views
  private View mRootView;
  private TextView statusText;
  private Button retryButton;
  private ProgressBar loadingProgress;
  private DetailViewPager viewPager;
  CirclePageIndicator pageIndicator;
  /**
   * Reported to stats in onDetach only when it is non-zero.
   */
  int lastPreviewScroll = 0;
  ObservableScrollView scrollView;
  private ImageView fullscreenIcon;

  // Loaders
  private ImageLoader imageLoader;
  private RequestQueue requestQueue;
  ThemeImagePagerAdapter pagerAdapter;

  // Sections
  private MoreByDesignerController designerController;
  private HeaderSection headerSection;
  private ThemeActionsSection actionsSection;
  private RatingSection ratingSection;
  private ReviewsSection reviewsSection;
  private ReportSection reportSection;
  private ThemeInfoSection infoSection;
  private ComponentPageBase componentPage;
  private IncludedComponentsView componentsView;

  private ActionBarAlphaController actionBarAlphaController;
  private int[] placeholderColors;
  DetailHeaderController headerController;

  /**
   * onCreate reads mStats and loadThemeDetails reads mStoreAccountManager, so both must be
   * injected before onCreate runs.
   */
  @Inject public ThemeStoreStats mStats;
  @Inject public StoreAccountManager mStoreAccountManager;

  /**
   * Set on the first successful applyBackground, so the palette work runs at most once per
   * fragment instance.
   */
  boolean backgroundSet;

  public static ComponentDetailFragment newInstance(String pkgName, String source) {
    // Passes null components, so the arguments carry no EXTRA_COMPONENTS key.
    return newInstanceWithComponents(pkgName, null, source);
  }

  public static ComponentDetailFragment newInstanceWithComponents(String pkgName,
      List<ComponentType> components, String source) {
    ComponentDetailFragment fragment = new ComponentDetailFragment();
    Bundle args = new Bundle();
    args.putString(EXTRA_PACKAGE_NAME, pkgName);
    // Leaving the key out makes onCreate keep the empty default list.
    if (components != null) {
      args.putIntArray(EXTRA_COMPONENTS, StoreUtils.toOrdinals(components));
    }
    args.putString(EXTRA_SOURCE, source);
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected String getTitle() {
    return null;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    packageName = args.getString(EXTRA_PACKAGE_NAME);
    int[] ordinals = args.getIntArray(EXTRA_COMPONENTS);
    // Absent ordinals leave components as the empty list.
    if (ordinals != null) {
      components = StoreUtils.toComponentTypes(ordinals);
    }

    source = args.getString(EXTRA_SOURCE);
    requestQueue = ThemeApplication.getRequestQueue();
    // getMemoryClass is in megabytes, so this converts to bytes; for example 64 gives 67108864,
    // and a quarter of that, 16777216, is passed to BitmapLruCache as newSize.
    int maxMemory = (((ActivityManager) getActivity()
        .getSystemService(Activity.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024);
    int newSize = maxMemory / 4;
    imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(newSize));
    placeholderColors = getResources().getIntArray(R.array.color_placeholders);
    // The label depends on whether a component subset was passed in the arguments.
    mStats.trackThemeOpened(components.isEmpty() ? "listings" : "components", packageName,
        source);
  }

  @SuppressWarnings("deprecation")
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();
    // Needed for onCreateOptionsMenu to be called for this fragment.
    setHasOptionsMenu(true);
    mRootView = inflater.inflate(R.layout.fragment_theme_detail, container, false);
    ThemeUtils.getUpButton(getActivity())
        .setImageDrawable(getResources().getDrawable(R.drawable.ic_ab_back_white));
    viewPager = (DetailViewPager)mRootView.findViewById(R.id.full_image_view);
    // The adapter gets the same component list that onCreate resolved; the header controller below
    // shares this adapter and the alpha controller.
    pagerAdapter = new ThemeImagePagerAdapter(getChildFragmentManager(), components);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnClickListener(new FullscreenClickListener(this));

    actionBarAlphaController = new ActionBarAlphaController(getActivity());
    headerController = new DetailHeaderController(getActivity(), mRootView, actionBarAlphaController, pagerAdapter);
    // Init sections
    headerSection = new HeaderSection(getActivity(), packageName, this, mStats);
    componentPage = new ComponentPageBase(activity);
    componentsView = new IncludedComponentsView(activity);
    infoSection = new ThemeInfoSection(getFragmentManager(), activity);
    reviewsSection = new ReviewsSection(getActivity(), imageLoader);
    ratingSection = new RatingSection(activity, getFragmentManager(), this, packageName, mStats);
    designerController = new MoreByDesignerController(this, imageLoader, packageName, source);
    actionsSection = new ThemeActionsSection(getFragmentManager(), activity, mStats);
    reportSection = new ReportSection(getFragmentManager(), this, activity, packageName);

    // bind sections
    scrollView = (ObservableScrollView)mRootView.findViewById(R.id.scrollview);
    // Each section must be bound to the root view here before updateViewState calls its bind or
    // set methods with details.
    headerSection.bindViews(mRootView);
    componentPage.bindViews(mRootView);
    componentsView.bindViews(mRootView);
    infoSection.bindViews(mRootView);
    reviewsSection.bindViews(mRootView);
    ratingSection.bindViews(mRootView);
    designerController.bindRootView(mRootView);
    actionsSection.bindViews(mRootView);
    reportSection.bindViews(mRootView);
    loadingProgress = (ProgressBar)mRootView.findViewById(R.id.loadingAnim);
    statusText = (TextView)mRootView.findViewById(R.id.status_text);
    retryButton = (Button)mRootView.findViewById(R.id.retry);
    retryButton.setOnClickListener(new RetryClickListener(this));
    getActivity().getActionBar().setTitle(getString(R.string.app_name));

    TextView titleView = ThemeUtils.getActionBarTitle(getActivity());
    // The title view may be absent, so the color is applied only when it was found.
    if (titleView != null) {
      titleView.setTextColor(
          getResources().getColor(R.color.details_ab_title_color_initial));
    }
    pageIndicator = (CirclePageIndicator)mRootView.findViewById(R.id.page_indicator);
    pageIndicator.setViewPager(viewPager);
    pageIndicator.setOnPageChangeListener(new PagePositionListener(this));
    fullscreenIcon = (ImageView)mRootView.findViewById(R.id.fullscreen_icon);
    return mRootView;
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Clearing first stops items from being added twice, since the activity's items are re-added
    // before the header controller adds its own.
    menu.clear();
    if (getActivity() != null) {
      getActivity().onCreateOptionsMenu(menu);
    }
    headerController.onCreateOptionsMenu(menu, inflater);
  }

  public boolean handleBackPressed() {
    // leave the fullscreen preview if it is showing
    boolean handled = false;
    // A non-scrollable scroll view is the sign that the fullscreen preview is on; this branch
    // restores scrolling, leaves fullscreen, hides the page indicator and unlocks the drawer.
    if (!scrollView.isScrollable()) {
      scrollView.setScrollingEnabled(true);
      headerController.exitFullscreen();
      pageIndicator.setVisibility(View.GONE);
      getStoreActivity().unlockDrawer();
      handled = true;
    }
    // True tells the caller that the back press was consumed; false lets normal back handling
    // continue.
    return handled;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The request needs getActivity() for the screen dimensions, so loading starts only once the
    // activity exists.
    loadThemeDetails();
  }

  @Override public void onResume() {
    super.onResume();
    ((StoreActivity)getActivity()).getDrawerToggle().setDrawerListener(actionBarAlphaController);
    headerSection.onResume();
    headerController.onResume();
  }

  @Override public void updateActionBar() {
    super.updateActionBar();
    getActivity().invalidateOptionsMenu();

    StoreActivity activity = (StoreActivity)getActivity();
    activity.clearContentInset();
    activity.applyDrawerInset();

    getStoreActivity().setDrawerIndicatorEnabled(false);
    headerSection.updateActionBar();
    headerController.updateActionBar();
    actionBarAlphaController.updateActionBar();
    // Reapplies the current state without registering the header layout listener.
    updateViewState(false);
  }

  @SuppressWarnings("deprecation")
  @Override public void onDetach() {
    // The header controller is detached before super.onDetach, and the action bar title and up
    // icon are then restored to their final colors and drawer icon.
    headerController.onDetach();
    super.onDetach();
    ThemeUtils.getActionBarTitle(getActivity()).setTextColor(
        getResources().getColor(R.color.details_ab_title_color_final));
    ThemeUtils.getUpButton(getActivity())
        .setImageDrawable(getResources().getDrawable(R.drawable.ic_drawer));
    if (lastPreviewScroll != 0) {
      mStats.trackPreviewScrolled(packageName, lastPreviewScroll);
    }
  }

  @Override public void onPause() {
    super.onPause();
    headerSection.onPause();
    headerController.onPause();
    actionBarAlphaController.onPause();
    ((StoreActivity)getActivity()).getDrawerToggle().setDrawerListener(null);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // pass the result to the rating section
    ratingSection.onActivityResult(requestCode, resultCode, data);

    // A saved or deleted rating reloads the details so the counts and review reflect it.
    if (requestCode == REQUEST_RATE_THEME && (resultCode == Activity.RESULT_OK
        || resultCode == RESULT_RATING_DELETED)) {
      loadThemeDetails();
    }
  }

  /**
   * Moves state into view visibility, then, if details are loaded, rebinds every section; with
   * apply set it also registers the header layout listener.
   */
  final void updateViewState(boolean apply) {
    // Returns early after detach, when getActivity() is null.
    if (getActivity() == null) return;
    // put views in correct "state"
    switch (state) {
      case VIEW_STATE_CONTENT:
        showContent();
        headerController.show();
        loadingProgress.setVisibility(View.INVISIBLE);
        break;
      case VIEW_STATE_ERROR_WITH_RETRY:
        showError();
        headerController.hide();
        loadingProgress.setVisibility(View.VISIBLE);
        break;
      case VIEW_STATE_ERROR_NO_RETRY:
        showError();
        headerController.hide();
        loadingProgress.setVisibility(View.INVISIBLE);
        break;
      case VIEW_STATE_LOADING:
        showLoading();
        headerController.hide();
        break;
    }

    // Without details only the visibility changes, so the loading or error screen can show before
    // any data arrives.
    if (themeDetails != null) {
      headerSection.setDetails(themeDetails);
      headerSection.refreshHeader();
      componentPage.bindDetails(themeDetails);
      componentsView.displayComponents(themeDetails);
      infoSection.bindDetails(themeDetails);
      reviewsSection.showReviews(themeDetails);
      ratingSection.bindDetails(themeDetails);
      reportSection.setDetails(themeDetails);
      designerController.bindPreviews(themeDetails);
      actionsSection.bindDetails(themeDetails);
      if (apply) {
        headerController.registerLayoutListener();
      }
    }
  }

  private void showContent() {
    loadingProgress.setVisibility(View.GONE);
    retryButton.setVisibility(View.INVISIBLE);
    statusText.setVisibility(View.INVISIBLE);
  }

  private void showError() {
    loadingProgress.setVisibility(View.INVISIBLE);
    retryButton.setVisibility(View.VISIBLE);
    statusText.setVisibility(View.VISIBLE);
    statusText.setText(R.string.error_connection);
  }

  private void showLoading() {
    loadingProgress.setVisibility(View.VISIBLE);
    retryButton.setVisibility(View.INVISIBLE);
    statusText.setVisibility(View.INVISIBLE);
  }

  final void loadThemeDetails() {
    // A no-retry error turns into the retry error state on the next load; any other state becomes
    // LOADING. For example, CONTENT (0) becomes LOADING (4).
    if (state == VIEW_STATE_ERROR_NO_RETRY) {
      state = VIEW_STATE_ERROR_WITH_RETRY;
    } else {
      state = VIEW_STATE_LOADING;
    }
    updateViewState(false);
    // The request carries the package name, the screen dimensions and the account manager, and
    // reports to the two listener fields below.
    ThemeDetailProvidedRequest request = new ThemeDetailProvidedRequest(packageName,
        StoreUtils.getScreenDimensions(getActivity()), mStoreAccountManager, detailsListener,
        errorListener);
    // Reloading from onActivityResult goes through this same path, so a new request is queued each
    // time.
    requestQueue.add(request);
  }

  /**
   * Created with the instance and holding this fragment, so each fragment gets its own listeners.
   */
  Response.Listener<SingleResponse<ThemeDetails>> detailsListener = new DetailsResponseListener(this);
  Response.ErrorListener errorListener = new DetailsErrorListener(this);

  public void applyBackground() {
    // Skips when detached or when the background was already applied.
    if (getActivity() == null || backgroundSet) {
      return;
    }
    backgroundSet = true;
    DetailImageFragment imageFragment =
        (DetailImageFragment)pagerAdapter.instantiateFragment(viewPager, viewPager.getCurrentItem());
    viewPager.setBackgroundColor(computeBackgroundColor(imageFragment));
  }

  /**
   * Picks a pager background and matching fullscreen icon from the current image, then fades the
   * icon in; the color is returned for the caller to set.
   */
  private int computeBackgroundColor(DetailImageFragment imageFragment) {
    int backgroundColor;
    ArrayList<PaletteItem> colors = new ArrayList<PaletteItem>();
    Bitmap bitmap = imageFragment.getImageBitmap();
    if (bitmap != null) {
      Palette palette = Palette.generate(bitmap);
      colors.addAll(palette.getPaletteItems());
      // sort it by population
      Collections.sort(colors, new ThemeUtils.PopulationComparator());
      // Takes the last item in the order PopulationComparator gives.
      PaletteItem primaryDark = colors.get(colors.size() - 1);
      // Uses the Rec. 601 luma weights; for RGB (40, 40, 40) the sum is 40, below 128, so the
      // light background and white icon are chosen.
      if (Color.red(primaryDark.getRgb()) * 0.299 + Color.green(primaryDark.getRgb()) * 0.587 +
          Color.blue(primaryDark.getRgb()) * 0.114 < 128) {
        backgroundColor = getActivity().getResources().getColor(R.color.details_viewpager_bg_color_light);
        fullscreenIcon.setImageResource(R.drawable.ic_preview_white);
      } else {
        backgroundColor = getActivity().getResources().getColor(R.color.details_viewpager_bg_color_dark);
        fullscreenIcon.setImageResource(R.drawable.ic_preview_black);
      }
    } else {
      // Without a bitmap it falls back to the dark background and black icon.
      Log.e(TAG, "Received a null bitmap from imageFragment, showing nothing");
      backgroundColor = getActivity().getResources().getColor(R.color.details_viewpager_bg_color_dark);
      fullscreenIcon.setImageResource(R.drawable.ic_preview_black);
    }
    // fade in
    fullscreenIcon.setVisibility(View.VISIBLE);
    fullscreenIcon.setAlpha(0.0f);
    fullscreenIcon.animate().alpha(1);
    return backgroundColor;
  }
}
