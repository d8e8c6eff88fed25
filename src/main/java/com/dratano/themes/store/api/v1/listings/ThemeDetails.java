/*
 * Carries the full data of one theme listing on top of the fields inherited from ThemePreview.
 * These are scalar facts such as update date, package size, counts, changelog and designer
 * contact, plus lists of components, reviews and related previews and a set of distributors.
 * Collections start out empty, so the add methods can append straight away without a prior setter
 * call. Getters hand back the stored collection itself and setters swap in the caller's object, so
 * this instance and its caller share whatever list or set passes between them.
 */
package com.dratano.themes.store.api.v1.listings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Full details of a particular theme.
 */
public class ThemeDetails extends ThemePreview {

    // date the listing was last updated
    private Date lastUpdated;
    // package size
    private int packageSize;

    /**
     * Kept as text while totalReviews is an int, so the getter returns exactly the string that was
     * set, with no numeric conversion.
     */
    private String totalDownloads;
    private int totalReviews;

    // changelog for the latest update
    private String changelog;

    // description of the theme
    private String description;

    // displayed version of the current listing
    private String displayVersion;

    // designer details
    private String designerEmail;
    private String designerWebsite;

    private List<ThemeComponent> components = new ArrayList<>();
    private List<ThemeReview> reviews = new ArrayList<>();
    /**
     * Typed as ThemePreview, so related entries need only preview data; a ThemeDetails also fits
     * here since it extends that type.
     */
    private List<ThemePreview> related = new ArrayList<>();
    // my review if not null.
    private ThemeReview myReview;

    // distributors of the theme
    private Set<String> distributors = new HashSet<>();

    /**
     * Appends to whatever list is current: after setComponents(null) this throws
     * NullPointerException, and after setComponents with another list it appends to that caller's
     * list. The same holds for addReview and addRelated.
     */
    public void addComponent(ThemeComponent component) {
        components.add(component);
    }

    public void addReview(ThemeReview review) {
        reviews.add(review);
    }

    public void addRelated(ThemePreview themePreview) {
        related.add(themePreview);
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public String getTotalDownloads() {
        return totalDownloads;
    }

    public void setTotalDownloads(String totalDownloads) {
        this.totalDownloads = totalDownloads;
    }

    public int getTotalReviews() {
        return totalReviews;
    }

    public void setTotalReviews(int totalReviews) {
        this.totalReviews = totalReviews;
    }

    public List<ThemeComponent> getComponents() {
        return components;
    }

    public void setComponents(List<ThemeComponent> components) {
        this.components = components;
    }

    public List<ThemeReview> getReviews() {
        return reviews;
    }

    public void setReviews(List<ThemeReview> reviews) {
        this.reviews = reviews;
    }

    public List<ThemePreview> getRelated() {
        return related;
    }

    public void setRelated(List<ThemePreview> related) {
        this.related = related;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesignerEmail() {
        return designerEmail;
    }

    public void setDesignerEmail(String designerEmail) {
        this.designerEmail = designerEmail;
    }

    public String getDesignerWebsite() {
        return designerWebsite;
    }

    public void setDesignerWebsite(String designerWebsite) {
        this.designerWebsite = designerWebsite;
    }

    public String getDisplayVersion() {
        return displayVersion;
    }

    public void setDisplayVersion(String displayVersion) {
        this.displayVersion = displayVersion;
    }

    public ThemeReview getMyReview() {
        return myReview;
    }

    public void setMyReview(ThemeReview myReview) {
        this.myReview = myReview;
    }

    public Set<String> getDistributors() {
        return distributors;
    }

    /**
     * Replaces the set outright; the default HashSet keeps one copy of each distributor name and
     * no order, but a caller-supplied set keeps its own rules.
     */
    public void setDistributors(Set<String> distributors) {
        this.distributors = distributors;
    }
}
