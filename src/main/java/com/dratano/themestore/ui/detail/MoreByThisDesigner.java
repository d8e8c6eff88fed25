/*
 * Fills the "more by this designer" section with cards for related themes, up to a configured
 * limit, and opens the detail page of a tapped card. bindView must run before refreshUi. Each
 * refresh hides the section when there are no related themes. It reuses the card already tagged
 * with a theme's id and inflates new cards only while under the limit. Each card carries a
 * ThemeViewHolder as its tag, which onClick reads to find the theme id.
 */
package com.dratano.themestore.ui.detail;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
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
import com.dratano.themestore.ui.PagedListFragment.ThemeViewHolder;
import com.dratano.themestore.util.StoreNetworkImageView;
import com.dratano.themestore.util.StoreUtils;

public class MoreByThisDesigner implements View.OnClickListener {

    private ComponentDetailFragment mFragment;
    private ImageLoader mImageLoader;
    private String mSource;
    private LinearLayout mContainer;
    private LinearLayout mPreviews;
    private View mRootView;
    private int mMaxNumCards;

    public MoreByThisDesigner(ComponentDetailFragment fragment, ImageLoader imageLoader,
            String pkgName, String source) {
        mFragment = fragment;
        mImageLoader = imageLoader;
        Resources res = mFragment.getResources();
        // The card limit comes from an integer resource, so it can differ by device configuration.
        mMaxNumCards = res.getInteger(R.integer.max_num_more_by_this_designer_cards);
        mSource = source;
    }

    public void bindView(View v) {
        mRootView = v;
        mContainer = (LinearLayout) mRootView.findViewById(R.id.more_by_this_designer_container);
        mPreviews =
                (LinearLayout) mRootView.findViewById(R.id.more_by_this_designer_container_previews);
    }

    public void refreshUi(ThemeDetails details) {
        // An empty related list hides the section; a later refresh with related themes shows it.
        if (details.getRelated().isEmpty()) {
            mContainer.setVisibility(View.GONE);
        } else {
            mContainer.setVisibility(View.VISIBLE);
        }

        // Related themes are handled in list order, so on a first refresh with a limit of 3 and
        // five related themes, only the first three get cards.
        for (ThemePreview preview : details.getRelated()) {
            View view = getPreviewView(preview.getId());

            if (view == null && mPreviews.getChildCount() < mMaxNumCards) {
                // Inflated with a null parent. The cast below needs the image container's parent
                // in item_theme_browse to be a LinearLayout.
                view = LayoutInflater.from(mFragment.getActivity())
                        .inflate(R.layout.item_theme_browse, null);
                ThemeViewHolder holder = new ThemeViewHolder();
                holder.imageContainer = (FrameLayout) view.findViewById(R.id.image_container);
                holder.image = (StoreNetworkImageView) view.findViewById(R.id.image);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.author = (TextView) view.findViewById(R.id.author);
                holder.price = (TextView) view.findViewById(R.id.price);
                holder.rating = (RatingBar) view.findViewById(R.id.rating);
                holder.featureBanner = (ImageView) view.findViewById(R.id.feature_banner);

                // refresh layout params for the thumb frame layout
                LinearLayout.LayoutParams lparams =
                        (LinearLayout.LayoutParams) holder.imageContainer.getLayoutParams();
                // Overrides whatever size the layout gave the image container with the category
                // card size.
                lparams.height = (int) mFragment.getResources().getDimension(
                        R.dimen.component_category_card_height);
                lparams.width = (int) mFragment.getResources().getDimension(
                        R.dimen.component_category_card_width);

                // One listener serves every card, and onClick tells cards apart by the holder's
                // themeId.
                view.setOnClickListener(this);
                view.setTag(holder);
                mPreviews.addView(view);
            }

            // card limit reached, no view for this preview
            if (view == null) {
                continue;
            }

            // Runs for new and reused cards alike, so a card already on screen gets the latest
            // image, title, rating and price.
            ThemeViewHolder holder = (ThemeViewHolder) view.getTag();
            holder.themeId = preview.getId();
            String imageUrl = preview.getImage();
            // Only URLs with a host reach the image loader. A null or relative URL leaves the
            // image as it was.
            if (imageUrl != null && Uri.parse(imageUrl).getHost() != null) {
                holder.image.setImageUrl(imageUrl, mImageLoader);
            }
            holder.title.setText(preview.getTitle());
            holder.author.setText(preview.getDesigner());
            holder.rating.setRating((float) preview.getRating());
            String price;
            // Paid themes show a fixed string instead of a formatted price.
            if (preview.isPaidTheme()) {
                price = mFragment.getActivity().getString(R.string.paid_3rd_party_price);
            } else {
                price = StoreUtils.formatPrice(mFragment.getActivity(), preview.getPrice());
            }
            holder.price.setText(price);
        }
    }

    /**
     * Scans the cards and compares the argument, a preview id, with each holder's themeId. Returns
     * the first match, or null when no card matches.
     */
    private View getPreviewView(String pkgName) {
        View view = null;
        for (int i = 0; i < mPreviews.getChildCount(); i++) {
            ThemeViewHolder holder = (ThemeViewHolder) mPreviews.getChildAt(i).getTag();
            if (pkgName.equals(holder.themeId)) {
                view = mPreviews.getChildAt(i);
                break;
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        ThemeViewHolder holder = (ThemeViewHolder) v.getTag();
        String pkgName = holder.themeId;

        // Pops the top back stack entry first, so the related theme's page, added below with its
        // own entry, takes that place instead of stacking above it.
        mFragment.getFragmentManager().popBackStack();
        ComponentDetailFragment fragment = ComponentDetailFragment.newInstance(
                pkgName, mSource);
        FragmentManager fm = mFragment.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The source this page was opened with is passed on to the new page, which is tagged with
        // the class name string.
        transaction.add(R.id.content, fragment, ComponentDetailFragment.class.toString());
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
