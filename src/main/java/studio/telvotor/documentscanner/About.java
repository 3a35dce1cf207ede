/*
 * Shows the about screen with the app title and a short description, opens the Creadits screen
 * when the credit line is tapped, and hosts an adaptive banner ad limited by a per-day click
 * count. onCreate restores the count and its date from AppPrefs, fills the texts and calls
 * setupAds, which builds the banner and keeps calling loadAd until one loads. Each ad click raises
 * the count and saves it. onResume runs updateAdState, which resets the count on a new date or
 * destroys the banner once today's count is over adLimit. setupAds reads adContainer, so it must
 * run after onCreate has found that view.
 */
package studio.telvotor.documentscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;

import kotlin.jvm.internal.Intrinsics;

import app.ui.AppPrefs;
import app.util.DateUtils;

public final class About extends AppCompatActivity {
    /**
     * Clicks allowed per date before the banner is destroyed; the checks use strictly greater, so
     * the sixth click on one date is the first one over it.
     */
    public int adLimit = 5;
    public boolean adLoaded;
    public AdView adView;
    public FrameLayout adContainer;

    /**
     * Despite the name this counts ad clicks: onAdClicked adds one, and the value is saved through
     * AppPrefs.setAdClickCount.
     */
    public int adShownCount;
    /**
     * Date string the click count belongs to; it is compared by equality with the string
     * DateUtils.currentDate returns for dateFormat.
     */
    public String lastAdDate = "";

    /**
     * Pattern handed to DateUtils.currentDate; onAdClicked and updateAdState compare only the
     * resulting strings, never parsed dates.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    public TextView headText,aboutText;
    public TextView creditText;
    public String adUnitId = "";
    /**
     * Created in onCreate; the ad callbacks and updateAdState check it for null before saving, so
     * a missing instance only skips persistence.
     */
    public AppPrefs preferences;
    public ActionBar actionBar;
    /**
     * Creates the banner, adds it to adContainer, gives it the unit id from resources and an
     * adaptive size, then registers the layout listener that starts loading; if adContainer is
     * unset, each access throws.
     */
    public final void setupAds() {
        String string = getString(R.string.banner_main);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.banner_main)");
        this.adUnitId = string;

        // Initialization is started but not awaited; nothing below waits for the completion
        // callback.
        MobileAds.initialize(this, AdInitListener.instance);
        this.adView = new AdView(this);
        FrameLayout container = this.adContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ad_view_container");
            throw null;
        } else {
            container.addView(this.adView);
            AdView unitView = this.adView;
            if (unitView != null) {
                unitView.setAdUnitId(this.adUnitId);
            }

            AdView sizedView = this.adView;
            if (sizedView != null) {
                WindowManager windowManager = this.getWindowManager();
                Intrinsics.checkExpressionValueIsNotNull(windowManager, "windowManager");
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                float density = metrics.density;
                container = this.adContainer;
                if (container == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ad_view_container");
                    throw null;
                }

                // Falls back to the screen width while the container has not been laid out yet
                int widthPixels;
                if (container.getWidth() == 0) {
                    widthPixels = metrics.widthPixels;
                } else {
                    widthPixels = container.getWidth();
                }

                // Converts pixels to density-independent units, truncating: a 1080 px container at
                // density 2.625 gives 411.
                int adWidth = (int)((float)widthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
                Intrinsics.checkExpressionValueIsNotNull(adSize, "AdSize.getCurrentOrienta…nnerAdSize(this, adWidth)");
                sizedView.setAdSize(adSize);
            }

            container = this.adContainer;
            if (container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ad_view_container");
                throw null;
            } else {
                // Never removed, so it fires on every layout pass; only adLoaded, set true in the
                // listener's onAdLoaded(), stops more requests.
                container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        // Called again on each layout pass until onAdLoaded sets adLoaded; after a
                        // failed load the flag is false, so a later pass tries again.
                        if (!isAdLoaded()) {
                            loadAd();
                        }
                    }
                });
            }
        }
    }

    public final int getAdShownCount() {
        return this.adShownCount;
    }

    public final void setAdShownCount(int count) {
        this.adShownCount = count;
    }

    public final String getLastAdDate() {
        return this.lastAdDate;
    }

    public final void setLastAdDate(String date) {
        if (date == null) {
            Intrinsics.checkParameterIsNotNull(date, "<set-?>");
            throw null;
        } else {
            this.lastAdDate = date;
        }
    }

    /**
     * Destroys the banner and clears PendingAds before finishing; the superclass back handling is
     * not called, so finish() alone closes the screen.
     */
    @Override
    public void onBackPressed() {
        BaseAdView adHandle = this.adView;
        if (adHandle != null && adHandle != null) {
            adHandle.destroy();
        }

        PendingAds.clear();
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        // Needs the action bar from getSupportActionBar(), a stored count and a stored date, all non-null; a missing
        // one ends onCreate in an exception.
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            this.actionBar = bar;
            this.preferences = new AppPrefs(this);


            AppPrefs prefs = this.preferences;
            Integer clickCount;
            if (prefs != null) {
                clickCount = prefs.getAdClickCount();
            } else {
                clickCount = null;
            }

            // Restoring the count and its date here lets the first onResume compare today's date
            // with the stored one instead of starting from the field defaults.
            if (clickCount != null) {
                this.adShownCount = clickCount.intValue();
                prefs = this.preferences;
                String savedDate;
                if (prefs != null) {
                    savedDate = prefs.getAdDate();
                } else {
                    savedDate = null;
                }

                if (savedDate != null) {
                    this.lastAdDate = savedDate;
                    // adContainer is set here, before setupAds at the end of this branch, because
                    // setupAds and every ad callback read it.
                    View containerView = findViewById(R.id.ad_view_container);
                    Intrinsics.checkExpressionValueIsNotNull(containerView, "findViewById(R.id.ad_view_container)");
                    this.adContainer = (FrameLayout)containerView;
                    bar = this.actionBar;
                    if (bar == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    // Turns on the home icon and the up arrow in the action bar.
                    bar.setDisplayShowHomeEnabled(true);
                    bar = this.actionBar;
                    if (bar == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    bar.setDisplayHomeAsUpEnabled(true);


                    headText = (TextView) findViewById(R.id.tv_head);
                    aboutText=(TextView) findViewById(R.id.tv_about);
                    creditText=(TextView) findViewById(R.id.tv_credit);
                    // creditText and aboutText must exist in the layout and throw if missing,
                    // while a missing headText is only skipped.
                    if (creditText == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    creditText.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // About.this is needed because plain this here is the
                                    // anonymous listener, not a Context.
                                    Activity act=About.this;
                                    act.startActivity(new Intent(act,Creadits.class));
                                }
                            }
                    );
                    if (headText != null) {
                        // Builds the title from fixed parts, giving "Document Scanner (v1.3)".
                        headText.setText(new StringBuilder().append("Document Scanner (v").append("1.3").append(')').toString());
                    }
                    // The blank line between the two sentences comes from the leading newlines of
                    // the second string.
                    final String text = "\nis simple application for scanning document and generate to pdf".concat("\n\nRegards Sample Labs Team.");
                    if (aboutText == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    aboutText.setText(text);

                    // Ads are set up last, once adContainer and the texts exist; the return skips
                    // the exception branches below.
                    this.setupAds();
                    return;
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            throw null;
        } else {
            // This fixed item id closes the screen and reports the item as handled; any other item
            // goes to the superclass, whose result is returned.
            if (item.getItemId() == 16908332) {
                this.finish();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }
    }


    public final boolean isAdLoaded() {
        return this.adLoaded;
    }

    public final void setAdLoaded(boolean loaded) {
        this.adLoaded = loaded;
    }


    public final SimpleDateFormat getDateFormat() {
        return this.dateFormat;
    }


    public final int getAdLimit() {
        return this.adLimit;
    }

    /**
     * Sends a request on the current banner, then attaches a fresh listener; each call replaces
     * the previous listener, and every one of them updates the same fields of this activity.
     */
    public final void loadAd() {
        AdRequest request = new AdRequest.Builder().build();
        BaseAdView loader = this.adView;
        if (loader != null) {
            loader.loadAd(request);
        }

        AdView listenedView = this.adView;
        if (listenedView != null) {
            listenedView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows the container and sets adLoaded, which stops the layout listener from
                    // requesting again.
                    FrameLayout container = adContainer;
                    if (container == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ad_view_container");
                        throw null;
                    } else {
                        container.setVisibility(View.VISIBLE);
                        setAdLoaded(true);
                    }
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int code) {
                    // Hides the container and clears adLoaded, so the next layout pass or
                    // updateAdState requests again.
                    FrameLayout container = adContainer;
                    if (container == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ad_view_container");
                        throw null;
                    } else {
                        container.setVisibility(View.GONE);
                        setAdLoaded(false);
                    }
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                    // The count is raised and saved before the date check, so a click on a new
                    // date first stores the old count plus one until the reset below overwrites
                    // it.
                    String currentDate = DateUtils.currentDate(getDateFormat());
                    setAdShownCount(getAdShownCount() + 1);

                    if(null!=preferences) {
                      preferences.setAdClickCount(getAdShownCount());
                    }

                    // On the stored date, passing the limit calls a() on the view; on any other
                    // date the count starts again at 1, this click, and is saved with currentDate.
                    if (Intrinsics.areEqual(getLastAdDate(), currentDate)) {
                        // Example: the stored date equals today and the count was 5; this click
                        // makes it 6, and 6 > 5, so the banner is destroyed.
                        if (getAdShownCount() > getAdLimit()) {
                            BaseAdView adHandle = adView;
                            if (adHandle != null && adHandle != null) {
                                adHandle.destroy();
                            }
                        }
                    } else {
                        // A click on a new date counts as the first of that date, and the count
                        // and the date are saved together.
                        setAdShownCount(1);
                        Intrinsics.checkExpressionValueIsNotNull(currentDate, "currentDate");
                        setLastAdDate(currentDate);
                        if(null!=preferences) {
                            preferences.setAdClickCount(getAdShownCount());
                            preferences.setAdDate(getLastAdDate());
                        }
                    }
                }
            });
        }
    }

    // Drops the banner once today's count is over the limit; a new day resets the count
    public final void updateAdState() {
        // Runs on every resume: on the stored date it returns early for a missing banner or
        // destroys one that is over the limit, and on a new date it resets and saves the count.
        String currentDate = DateUtils.currentDate(this.getDateFormat());

        BaseAdView adHandle;
        if (Intrinsics.areEqual(this.getLastAdDate(), currentDate)) {
            adHandle = this.adView;
            if (adHandle == null)
                return;

            if (this.getAdShownCount() > this.getAdLimit()) {
                if (adHandle != null)
                    adHandle.destroy();
                return;
            }
            else if (adHandle == null)
                return;
        } else {
            // Unlike onAdClicked, the reset here is to 0, because no click has happened yet on the
            // new date.
            this.setAdShownCount(0);
            Intrinsics.checkExpressionValueIsNotNull(currentDate, "currentDate");
            this.setLastAdDate(currentDate);
            if (null != preferences) {
                preferences.setAdClickCount(getAdShownCount());
                preferences.setAdDate(getLastAdDate());
            }
            adHandle = this.adView;
            if (adHandle == null)
                return;
        }

        // Requests only while nothing has loaded, and never past the limit.
        if (!isAdLoaded()) loadAd();
        // Reached only with a non-null banner that is either within today's limit or just past a
        // date reset; this resume pairs with the pause in onPause.
        adHandle.resume();
    }

    @Override
    public void onDestroy() {
        // Destroys the banner before the superclass teardown.
        BaseAdView adHandle = adView;
        if (adHandle != null && adHandle != null) {
            adHandle.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        BaseAdView adHandle = adView;
        // Pauses the banner while the screen is hidden; updateAdState resumes it on return.
        if (adHandle != null && adHandle != null) {
            adHandle.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateAdState runs after the superclass resume, so the date and limit checks happen on
        // every return to this screen, including the first after onCreate.
        updateAdState();
    }
}
