/*
 * Fills a container with preview cards for themes related to the one on display, and opens a
 * theme's detail page when one of its cards is tapped. bindRootView must run before bindPreviews,
 * because bindPreviews and findPreviewView use the containers it looks up. bindPreviews reuses a
 * card whose tagged theme id matches and creates a new one only while fewer than maxCards exist.
 * It then binds title, designer, rating, price and image. A click reads the theme id from the
 * card's holder, pops the back stack and adds a new ComponentDetailFragment with the same source.
 */
package com.dratano.themestore.ui.detail;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themes.store.api.v1.listings.ThemePreview;
import com.dratano.themestore.R;
import com.dratano.themestore.ui.PagedListFragment;
import com.dratano.themestore.util.StoreNetworkImageView;
import com.dratano.themestore.util.StoreUtils;

import java.util.List;

//=================================================================================================
// Encapsulates the "More by this Designer" widget in the ComponentDetailFragment
//=================================================================================================
public class MoreByDesignerController implements View.OnClickListener {

    private LinearLayout previewContainer;
    private LinearLayout mContainer;
    private View mRootView;
    private ComponentDetailFragment fragment;
    private ImageLoader imageLoader;

    /**
     * Passed unchanged to every ComponentDetailFragment this controller opens.
     */
    private String source;
    /**
     * Upper bound on the number of cards, read from an integer resource; related themes beyond it
     * get no card.
     */
    private int maxCards;

    public MoreByDesignerController(ComponentDetailFragment fragment,
                                    ImageLoader imageLoader,
                                    String packageName,
                                    String source) {
        this.fragment = fragment;
        this.imageLoader = imageLoader;

        Resources res = fragment.getResources();
        maxCards = res.getInteger(R.integer.max_num_more_by_this_designer_cards);
        this.source = source;
    }

    //=============================================================================================
    // Responsible for binding views
    //=============================================================================================
    public void bindRootView(View rootView) {
        mRootView = rootView;
        mContainer = (LinearLayout) mRootView.findViewById(R.id.more_by_this_designer_container);
        previewContainer = (LinearLayout) mRootView.findViewById(R.id.more_by_this_designer_container_previews);
    }
    //=============================================================================================

    //=============================================================================================
    // Populates the theme preview listings
    //=============================================================================================
    public void bindPreviews(ThemeDetails themeDetails) {

        List<ThemePreview> themes = themeDetails.getRelated();
        // An empty related list hides the whole section. getRelated must not return null, since
        // isEmpty is called on it directly.
        if (themes.isEmpty()) {
            mContainer.setVisibility(View.GONE);
        } else {
            mContainer.setVisibility(View.VISIBLE);
        }

        PagedListFragment.ThemeViewHolder holder;
        for (ThemePreview theme : themes) {
            // Matching by theme id means binding the same themes again updates the existing cards
            // instead of adding duplicates.
            View v = findPreviewView(theme.getId());

            // Example: with maxCards 4, 3 existing cards and 2 new related themes, the first new
            // theme gets a card and the second gets none, because the count has then reached 4.
            if (v == null && previewContainer.getChildCount() < maxCards) {
                // Inflated with a null parent, so addView supplies the card's own layout params;
                // the cast below requires the image container's parent in item_theme_browse to be
                // a LinearLayout.
                v = LayoutInflater.from(fragment.getActivity()).inflate(
                        R.layout.item_theme_browse, null);
                holder = new PagedListFragment.ThemeViewHolder();
                holder.imageContainer = (FrameLayout) v.findViewById(R.id.image_container);
                holder.image = (StoreNetworkImageView) v.findViewById(R.id.image);
                holder.title = (TextView) v.findViewById(R.id.title);
                holder.author = (TextView) v.findViewById(R.id.author);
                holder.price = (TextView) v.findViewById(R.id.price);
                holder.rating = (RatingBar) v.findViewById(R.id.rating);
                holder.featureBanner = (ImageView) v.findViewById(R.id.feature_banner);

                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) holder.imageContainer.getLayoutParams();

                // getDimension returns pixels as a float, and the int cast truncates any fraction.
                lp.height = (int) fragment.getResources().getDimension(
                        R.dimen.component_category_card_height);
                lp.width = (int) fragment.getResources().getDimension(
                        R.dimen.component_category_card_width);
                v.setOnClickListener(this);
                v.setTag(holder);
                previewContainer.addView(v);
            }
            // No matching card and the limit reached: this theme is skipped.
            if (v == null) {
                continue;
            }

            holder = (PagedListFragment.ThemeViewHolder) v.getTag();
            // Setting the id on every bind makes a new card findable by findPreviewView on the
            // next bind and by onClick.
            holder.themeId = theme.getId();
            String imageUrl = theme.getImage();
            // The image is loaded only for a URL with a host; otherwise the card keeps whatever
            // image it already shows.
            if (imageUrl != null && Uri.parse(imageUrl).getHost() != null) {
                holder.image.setImageUrl(imageUrl, imageLoader);
            }

            holder.title.setText(theme.getTitle());
            holder.author.setText(theme.getDesigner());
            holder.rating.setRating((float) theme.getRating());
            // Paid themes show a fixed string resource instead of a price; all others are
            // formatted by StoreUtils.formatPrice.
            String price =
                    theme.isPaidTheme() ?
                            fragment.getActivity().getString(R.string.paid_3rd_party_price) :
                            StoreUtils.formatPrice(fragment.getActivity(), theme.getPrice());

            holder.price.setText(price);

        }
    }
    //=============================================================================================
    // End
    //=============================================================================================

    //=============================================================================================
    // Attempts to pick an existing view that should bind with the preview
    //=============================================================================================
    private View findPreviewView(String packageName) {
        // Linear scan of the current cards; it relies on every child having a ThemeViewHolder tag,
        // which bindPreviews sets on each card it adds.
        for (int i = 0; i < previewContainer.getChildCount(); i++) {
            PagedListFragment.ThemeViewHolder holder = (PagedListFragment.ThemeViewHolder) previewContainer
                    .getChildAt(i).getTag();
            // The argument is a theme id; calling equals on it means a holder whose themeId is
            // null simply fails to match.
            if (packageName.equals(holder.themeId)) {
                return previewContainer.getChildAt(i);
            }
        }
        return null;
    }
    //=============================================================================================
    // End
    //=============================================================================================

    //=============================================================================================
    // Clicking on a preview takes you to the details fragment of that component
    //=============================================================================================
    @Override
    public void onClick(View v) {
        PagedListFragment.ThemeViewHolder holder = (PagedListFragment.ThemeViewHolder) v.getTag();
        // The card's tagged theme id names the theme to open.
        String packageName = holder.themeId;

        // Pop the current fragment off the back stack
        fragment.getFragmentManager().popBackStack();
        // Show the ComponentDetailFragment
        ComponentDetailFragment detailFragment =
                ComponentDetailFragment.newInstance(packageName, this.source);

        // popBackStack is asynchronous but is queued before this transaction, so the top entry is
        // removed first. The new page is then added over R.id.content and put on the back stack in
        // its place.
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.add(R.id.content, detailFragment, ComponentDetailFragment.class.toString());
        ft.addToBackStack(null);
        ft.commit();

    }
    //=============================================================================================
    // End
    //=============================================================================================
}
