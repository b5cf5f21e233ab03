/*
 * Shows the app's main screen: a grid of anime wallpapers split into five tabs. One tab shows
 * bundled images, and four download JSON lists, falling back to bundled images when offline or
 * when a download fails. A tab tap in onClick stores the tab title and download link, then reuses
 * the tab's cached list, starts a getDataOnline task, or loads local images through Functions;
 * onItemClick opens the tapped image in RalbeVoActivity. The title text, isOffline and the list
 * fields are shared state, and the task result handlers and the item click handler pick a list by
 * testing the title text. Banner and interstitial ads are requested only while fewer than six ad
 * clicks are recorded in the preferences, and the back key shows the rating dialog until the
 * rate_app flag is set.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.activitys.RalbeVoActivity;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.activitys.MoreApplicationActivity;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.adapters.RalbeVoAdapter;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.models.RalbeVoModel;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.utils.Functions;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.views.AdsViewInMain;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.views.RatingDialog;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the header icons and the five tab layouts, and the
 * grid's item click listener, so the handlers switch on the view id or use the tapped position.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView imgLoading, imgGif, imgMoreApps;
	private TextView tvInternet, tvNameTab;
	private int countAds = 0;
	/**
	 * These two pace the interstitial in onItemClick. Both start at 3, so the first image tap can
	 * already show an ad; after each ad shown, countOpenImage restarts at 0 and countClickImg
	 * grows by 2, so the gaps between ads widen.
	 */
	private int countClickImg = 3, countOpenImage = 3;
	private SharedPreferences sharedPreferences;

	/**
	 * One list per tab plus arrAnimeOnline, which holds only the latest download result. For the
	 * four online tabs an empty list means nothing has been loaded yet, and the tab handlers test
	 * that before going to the network. The tasks create arrWallpaperAnime and arrAnimeOnline;
	 * findViewId creates the other four.
	 */
	private ArrayList<RalbeVoModel> arrWallpaperAnime, arrAnimeOnline, arrBoys, arrGirls, arrLovers, arrAlbum3;
	private GridView grvRalbeVo;
	private RalbeVoAdapter ralbeVoAdapter;
	private Functions functions;
	private AdsViewInMain inAdsView;
	private AdView mAdView;
	/**
	 * Passed to RalbeVoActivity by onItemClick to say whether the current grid holds bundled or
	 * downloaded links; each tab tap and each task result overwrites it for the tab now on screen.
	 */
	private boolean isOffline = true;

	private LinearLayout lnlOffline, lnlBoys, lnlGirls, lnlLovers, lnlAlbum3;
	private ArrayList<LinearLayout> arrLayout;
	private InterstitialAd mInterstitialAd;
	private String dropbox = "no";
	private String linkGetWallpaperOnline = "";
	/**
	 * Prefix for every download link built in this class, both the tab lists and the more-apps
	 * switch.
	 */
	private String linkRoot = "https://dl.dropboxusercontent.com";
	private RelativeLayout rltAnimeGif;

	private RatingDialog ratingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Builds the views, listeners, tasks and ads. The rating dialog is built afterwards, which
		// works because it is only shown from later taps or the back key.
		findViewId();
		showDialogRate();
		WallpaperImpl.start(MainActivity.this);
	}

	private void findViewId() {
		sharedPreferences = getSharedPreferences("pre_ralbevo", MODE_PRIVATE);
		imgGif = findViewById(R.id.imgGif);
		rltAnimeGif = findViewById(R.id.rltAnimeGif);

		arrBoys = new ArrayList<>();
		arrGirls = new ArrayList<>();
		arrLovers = new ArrayList<>();
		arrAlbum3 = new ArrayList<>();

		Glide.with(this).load(R.drawable.hello_anime_gif).into(imgGif);
		// Hides the greeting animation overlay after 3000 ms; the banner callbacks hide it sooner
		// if an ad result arrives first.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				rltAnimeGif.setVisibility(View.GONE);
			}
		}, 3000);

		functions = new Functions(this);
		tvInternet = findViewById(R.id.tvInternet);
		imgLoading = findViewById(R.id.imgLoading);
		imgMoreApps = findViewById(R.id.imgMoreApps);

		imgMoreApps.setOnClickListener(this);
		findViewById(R.id.imgShareApp).setOnClickListener(this);

		// The task can start before grvRalbeVo is looked up below: AsyncTask delivers
		// onPostExecute on the main thread, and that cannot run until this method and onCreate
		// return.
		new getRalbeVo().execute();
		// The more-apps switch is fetched only when a connection is present; otherwise imgMoreApps
		// keeps its layout visibility.
		if (functions.isOnline(MainActivity.this)) {
			new getMoreApps().execute();
		}
		grvRalbeVo = findViewById(R.id.grvRalbeVo);
		grvRalbeVo.setOnItemClickListener(this);
		findViewById(R.id.imgRateApp).setOnClickListener(this);

		// Kiểm tra ngày mới
		SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
		// The counters reset at most once per calendar day. The first launch on a new day finds a
		// stored string that differs from today's, resets through Functions and hands today's
		// string to saveString. An empty stored value on first run also differs.
		String dateToDay = dateFormat.format(new Date());
		String dateSave = sharedPreferences.getString("date_save", "");
		if (!dateSave.equalsIgnoreCase(dateToDay)) {
			functions.resetNumberClick(sharedPreferences);
			functions.saveString(sharedPreferences, dateToDay);
		}
		// Quảng cáo
		mAdView = findViewById(R.id.adView);
		inAdsView = findViewById(R.id.inAdsView);
		// Read once here, so both ad blocks use the same count; at six or more recorded ad clicks
		// this screen requests neither a banner nor an interstitial.
		int numberClickedAds = sharedPreferences.getInt("number_click_ads", 0);
		if (numberClickedAds < 6) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// A loaded banner replaces the AdsViewInMain view and a failed one swaps them
					// back; either outcome also ends the splash overlay early.
					inAdsView.setVisibility(View.GONE);
					mAdView.setVisibility(View.VISIBLE);
					rltAnimeGif.setVisibility(View.GONE);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					inAdsView.setVisibility(View.VISIBLE);
					mAdView.setVisibility(View.GONE);
					rltAnimeGif.setVisibility(View.GONE);
				}

				@Override
				public void onAdClosed() {
				}

				@Override
				public void onAdClicked() {
					// Each banner click is counted in the preferences through Functions, which
					// feeds the six-click gate read on later launches.
					functions.saveNumberClickedAds(sharedPreferences);
					super.onAdClicked();
				}
			});
		}
		// The interstitial object always exists so onItemClick can call isLoaded on it; if no ad
		// was requested, isLoaded stays false and nothing is shown.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.id_fullscreen));
		if (numberClickedAds < 6) {
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdClosed() {
					// Reloads the interstitial after one is closed. The click count is re-read
					// from the preferences, so clicks made in this session stop further loads.
					// countAds caps the reloads at four per activity instance, for values 0 to 3.
					int numberClicked = sharedPreferences.getInt("number_click_ads", 0);
					if (numberClicked < 6 && countAds < 4) {
						mInterstitialAd.loadAd(new AdRequest.Builder().build());
						countAds++;
					}
				}

				@Override
				public void onAdClicked() {
					functions.saveNumberClickedAds(sharedPreferences);
					super.onAdClicked();
				}
			});
		}

		lnlOffline = findViewById(R.id.lnlOffline);
		lnlBoys = findViewById(R.id.lnlBoys);
		lnlGirls = findViewById(R.id.lnlGirls);
		lnlLovers = findViewById(R.id.lnlLovers);
		lnlAlbum3 = findViewById(R.id.lnlAlbum3);
		// This order lets Functions restyle every tab from one call; each tap passes the same list
		// along with the chosen tab.
		arrLayout = new ArrayList<>();
		arrLayout.add(lnlOffline);
		arrLayout.add(lnlBoys);
		arrLayout.add(lnlGirls);
		arrLayout.add(lnlLovers);
		arrLayout.add(lnlAlbum3);
		for (int i = 0; i < arrLayout.size(); i++) {
			arrLayout.get(i).setOnClickListener(this);
		}
		tvNameTab = findViewById(R.id.tvNameTab);
		functions.changeColorLinearLayout(arrLayout, lnlOffline);
		Glide.with(this).load(R.drawable.gif_download).into(imgLoading);
	}

	@Override
	public void onClick(View v) {
		// The four online tab cases share one pattern: highlight the tab, then set tvNameTab,
		// which the tasks and onItemClick later test by substring, then choose the data source.
		switch (v.getId()) {
			case R.id.imgMoreApps:
				startActivity(new Intent(MainActivity.this, MoreApplicationActivity.class));
				break;
			case R.id.lnlOffline: {
				functions.changeColorLinearLayout(arrLayout, lnlOffline);
				// The bundled tab keeps no cache: each tap reloads its images from disk with a
				// fresh getRalbeVo.
				tvNameTab.setText("Wallpaper Offline");
				isOffline = true;
				new getRalbeVo().execute();
				break;
			}
			case R.id.lnlBoys: {
				functions.changeColorLinearLayout(arrLayout, lnlBoys);
				tvNameTab.setText("Anime Boys");
				// The link is stored in a field, not passed along; getDataOnline takes it when
				// it is created.
				linkGetWallpaperOnline = linkRoot + "/s/gu73trsiw6fvty6/boys.txt?dl=0";
				if (functions.isOnline(this)) {
					// An empty list means this tab has not been fetched yet, so the network is hit
					// again. A list already held keeps the source that it came from.
					if (arrBoys == null || arrBoys.size() == 0) {
						new getDataOnline().execute();
					} else {
						isOffline = arrBoys.get(0).isOffline();
						ralbeVoAdapter.dataChanges(isOffline, arrBoys);
						grvRalbeVo.smoothScrollToPosition(0);
					}
				} else {
					// Offline, bundled "boys" images are loaded only into an empty list, so a list
					// downloaded earlier stays on screen without a connection. isOffline then
					// follows its first item, and an empty result counts as offline.
					if (arrBoys != null && arrBoys.size() == 0) {
						arrBoys = functions.getAllNameImageByType(MainActivity.this, "boys", sharedPreferences);
					}
					isOffline = arrBoys.isEmpty() || arrBoys.get(0).isOffline();
					ralbeVoAdapter.dataChanges(isOffline, arrBoys);
					grvRalbeVo.smoothScrollToPosition(0);
				}
				break;
			}
			case R.id.lnlGirls: {
				functions.changeColorLinearLayout(arrLayout, lnlGirls);
				tvNameTab.setText("Anime Girls");
				// Same flow as the Boys tab, with the "girls" key for bundled images.
				linkGetWallpaperOnline = linkRoot + "/s/j2txmsffk2cemug/girl.txt?dl=0";
				if (functions.isOnline(this)) {
					if (arrGirls == null || arrGirls.size() == 0) {
						new getDataOnline().execute();
					} else {
						isOffline = arrGirls.get(0).isOffline();
						ralbeVoAdapter.dataChanges(isOffline, arrGirls);
						grvRalbeVo.smoothScrollToPosition(0);
					}
				} else {
					if (arrGirls != null && arrGirls.size() == 0) {
						arrGirls = functions.getAllNameImageByType(MainActivity.this, "girls", sharedPreferences);
					}
					isOffline = arrGirls.isEmpty() || arrGirls.get(0).isOffline();
					ralbeVoAdapter.dataChanges(isOffline, arrGirls);
					grvRalbeVo.smoothScrollToPosition(0);
				}
				break;
			}
			case R.id.lnlLovers: {
				functions.changeColorLinearLayout(arrLayout, lnlLovers);
				tvNameTab.setText("Anime Lovers");
				// Same flow as the Boys tab, with the "couple" key for bundled images.
				linkGetWallpaperOnline = linkRoot + "/s/byahzmnykmvqk1n/couple.txt?dl=0";
				if (functions.isOnline(this)) {
					if (arrLovers == null || arrLovers.size() == 0) {
						new getDataOnline().execute();
					} else {
						isOffline = arrLovers.get(0).isOffline();
						ralbeVoAdapter.dataChanges(isOffline, arrLovers);
						grvRalbeVo.smoothScrollToPosition(0);
					}
				} else {
					if (arrLovers != null && arrLovers.size() == 0) {
						arrLovers = functions.getAllNameImageByType(MainActivity.this, "couple", sharedPreferences);
					}
					isOffline = arrLovers.isEmpty() || arrLovers.get(0).isOffline();
					ralbeVoAdapter.dataChanges(isOffline, arrLovers);
					grvRalbeVo.smoothScrollToPosition(0);
				}
				break;
			}
			case R.id.lnlAlbum3: {
				functions.changeColorLinearLayout(arrLayout, lnlAlbum3);
				tvNameTab.setText("Other");
				// Same flow, with the "pc" key; the title "Other" is the text that onItemClick and
				// getDataOnline match.
				linkGetWallpaperOnline = linkRoot + "/s/8or6knaonxyar7z/PC.txt?dl=0";
				if (functions.isOnline(this)) {
					if (arrAlbum3 == null || arrAlbum3.size() == 0) {
						new getDataOnline().execute();
					} else {
						isOffline = arrAlbum3.get(0).isOffline();
						ralbeVoAdapter.dataChanges(isOffline, arrAlbum3);
						grvRalbeVo.smoothScrollToPosition(0);
					}
				} else {
					if (arrAlbum3 != null && arrAlbum3.size() == 0) {
						arrAlbum3 = functions.getAllNameImageByType(MainActivity.this, "pc", sharedPreferences);
					}
					isOffline = arrAlbum3.isEmpty() || arrAlbum3.get(0).isOffline();
					ralbeVoAdapter.dataChanges(isOffline, arrAlbum3);
					grvRalbeVo.smoothScrollToPosition(0);
				}
				break;
			}
			case R.id.imgShareApp:
				try {
					// Opens the system chooser with a plain-text recommendation and the store
					// link; any failure to start it is swallowed, so the tap then does nothing.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "Anime Wallpapers for You");
					String link = "\nLet me recommend you this application\nDownload now!\n\n"
							+ "https://play.google.com/store/apps/details?id=com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free";
					intent.putExtra(Intent.EXTRA_TEXT, link);
					startActivity(Intent.createChooser(intent, "choose one"));
				} catch (Exception ignored) {
				}
				break;
			case R.id.imgRateApp:
				ratingDialog.show();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		try {
			// The list is chosen by the tab title. The Offline title contains none of the four
			// words, so it falls through to arrWallpaperAnime. A position past the end of the
			// chosen list lands in the catch below with a toast.
			Intent intent = new Intent(MainActivity.this, RalbeVoActivity.class);
			if (tvNameTab.getText().toString().contains("Boys")) {
				intent.putExtra("LinkAnimeImage", arrBoys.get(position).getLinkLarge());
				intent.putExtra("isOffline", isOffline);
			} else if (tvNameTab.getText().toString().contains("Girls")) {
				intent.putExtra("LinkAnimeImage", arrGirls.get(position).getLinkLarge());
				intent.putExtra("isOffline", isOffline);
			} else if (tvNameTab.getText().toString().contains("Lovers")) {
				intent.putExtra("LinkAnimeImage", arrLovers.get(position).getLinkLarge());
				intent.putExtra("isOffline", isOffline);
			} else if (tvNameTab.getText().toString().contains("Other")) {
				intent.putExtra("LinkAnimeImage", arrAlbum3.get(position).getLinkLarge());
				intent.putExtra("isOffline", isOffline);
			} else {
				intent.putExtra("LinkAnimeImage", arrWallpaperAnime.get(position).getLinkLarge());
				intent.putExtra("isOffline", isOffline);
			}
			// The shared element "animation_to_anime" animates from the tapped cell into
			// RalbeVoActivity.
			ActivityOptionsCompat options = ActivityOptionsCompat.
					makeSceneTransitionAnimation(this, view, "animation_to_anime");
			startActivity(intent, options.toBundle());
			// The ad is shown only when countOpenImage has caught up with countClickImg and the ad
			// is loaded. Starting from 3 and 3, the first tap shows it and the target becomes 5.
			// The next five taps count countOpenImage up to 5, and the sixth shows the next ad,
			// making the target 7. If the ad is not loaded yet, the counters stay equal and every
			// following tap retries.
			if (countOpenImage == countClickImg) {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
					countOpenImage = 0;
					countClickImg = countClickImg + 2;
				}
			} else {
				countOpenImage++;
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			Toast.makeText(this, "Error, Please try again", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Downloads one tab's JSON list in the background and applies the result only if the same tab
	 * is still on screen.
	 */
	private class getDataOnline extends AsyncTask<Void, Void, ArrayList<RalbeVoModel>> {
		private final String link = linkGetWallpaperOnline;
		/**
		 * Captured at construction, after onClick has set the title, so onPostExecute can tell
		 * whether the user switched tabs while the download ran.
		 */
		private final String nameTab = tvNameTab.getText().toString();

		@Override
		protected void onPreExecute() {
			// Reset on the main thread before the download; imgLoading stays visible until 1500 ms
			// after the result arrives.
			arrAnimeOnline = new ArrayList<>();
			imgLoading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected ArrayList<RalbeVoModel> doInBackground(Void... voids) {
			try {
				// This reads the link that the tab tap stored when it created this task.
				URL url = new URL(link);
				try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()))) {
					String line, result = "";
					while ((line = bufferedReader.readLine()) != null) {
						result += line;
					}
					try {
						String thumb;
						ArrayList<RalbeVoModel> arrAnimeImages = new ArrayList<>();
						// The body must be an object whose "arr" array holds objects with "thum"
						// and "large" strings. One malformed entry throws JSONException, which
						// drops the whole list so the method returns null.
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonArray = jsonObject.getJSONArray("arr");
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject = jsonArray.getJSONObject(i);
							// Thumbnail links given as share-page URLs are rewritten to the same
							// direct-content host that linkRoot uses; large links are stored
							// unchanged.
							thumb = jsonObject.getString("thum").replace("https://www.dropbox.com/s/", "https://dl.dropboxusercontent.com/s/");
							arrAnimeImages.add(new RalbeVoModel(jsonObject.getString("large"), thumb, false));
						}
						return arrAnimeImages;
					} catch (JSONException jsonException) {
						jsonException.printStackTrace();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// Every failure path, whether a bad URL, an I/O error or a JSON error, ends here with
			// null, which onPostExecute treats like an empty list.
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<RalbeVoModel> arrAnimeImages) {
			// Success is judged by the returned value, so a failed fetch lands here and falls back
			// to bundled images with isOffline set to true.
			arrAnimeOnline = arrAnimeImages;
			if (!nameTab.equals(tvNameTab.getText().toString())) {
				// Another tab was tapped meanwhile: this result is dropped, and this tab
				// downloads again on its next tap.
			} else if (arrAnimeOnline == null || arrAnimeOnline.size() == 0) {
				grvRalbeVo.setVisibility(View.VISIBLE);
				tvInternet.setVisibility(View.GONE);
				isOffline = true;
				// The tab is identified by a substring of the current title, which matches nameTab
				// at this point.
				if (tvNameTab.getText().toString().contains("Boys")) {
					if (arrBoys != null && arrBoys.size() == 0) {
						arrBoys = functions.getAllNameImageByType(MainActivity.this, "boys", sharedPreferences);
					}
					ralbeVoAdapter.dataChanges(true, arrBoys);
				} else if (tvNameTab.getText().toString().contains("Girls")) {
					if (arrGirls != null && arrGirls.size() == 0) {
						arrGirls = functions.getAllNameImageByType(MainActivity.this, "girls", sharedPreferences);
					}
					ralbeVoAdapter.dataChanges(true, arrGirls);
				} else if (tvNameTab.getText().toString().contains("Lovers")) {
					if (arrLovers != null && arrLovers.size() == 0) {
						arrLovers = functions.getAllNameImageByType(MainActivity.this, "couple", sharedPreferences);
					}
					ralbeVoAdapter.dataChanges(true, arrLovers);
				} else if (tvNameTab.getText().toString().contains("Other")) {
					if (arrAlbum3 != null && arrAlbum3.size() == 0) {
						arrAlbum3 = functions.getAllNameImageByType(MainActivity.this, "pc", sharedPreferences);
					}
					ralbeVoAdapter.dataChanges(true, arrAlbum3);
				}
				grvRalbeVo.smoothScrollToPosition(0);
			} else {
				// On success the grid switches to the downloaded list, flagged as online.
				isOffline = false;
				grvRalbeVo.setVisibility(View.VISIBLE);
				tvInternet.setVisibility(View.GONE);
				ralbeVoAdapter.dataChanges(isOffline, arrAnimeOnline);
				// The fetched items become the tab's own list. A later tap on the same tab while
				// online reuses them instead of fetching again.
				if (tvNameTab.getText().toString().contains("Boys")) {
					arrBoys = arrAnimeOnline;
				} else if (tvNameTab.getText().toString().contains("Girls")) {
					arrGirls = arrAnimeOnline;
				} else if (tvNameTab.getText().toString().contains("Lovers")) {
					arrLovers = arrAnimeOnline;
				} else if (tvNameTab.getText().toString().contains("Other")) {
					arrAlbum3 = arrAnimeOnline;
				}
				grvRalbeVo.smoothScrollToPosition(0);
			}
			// After any outcome, including a dropped stale result, the spinner lingers 1500 ms
			// before it is hidden.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					imgLoading.setVisibility(View.GONE);
				}
			}, 1500);
			super.onPostExecute(arrAnimeImages);
		}
	}

	/**
	 * Loads the bundled "wallpapers" images off the main thread for the Offline tab. When it first
	 * has a non-empty result and no adapter exists, it creates the grid adapter, which later paths
	 * update through dataChanges.
	 */
	private class getRalbeVo extends AsyncTask<Void, Void, ArrayList<RalbeVoModel>> {
		@Override
		protected void onPreExecute() {
			// Replaced again in doInBackground; onItemClick sees this empty list while loading is
			// under way.
			arrWallpaperAnime = new ArrayList<>();
			super.onPreExecute();
		}

		@Override
		protected ArrayList<RalbeVoModel> doInBackground(Void... voids) {
			arrWallpaperAnime = functions.getAllNameImageByType(MainActivity.this, "wallpapers", sharedPreferences);
			return arrWallpaperAnime;
		}

		@Override
		protected void onPostExecute(ArrayList<RalbeVoModel> arrAnimeImages) {
			// Once an adapter exists, results are only pushed into it.
			if (arrAnimeImages == null || arrAnimeImages.size() == 0 || ralbeVoAdapter != null) {
				ralbeVoAdapter.dataChanges(true, arrAnimeImages);
				tvInternet.setVisibility(View.GONE);
				imgLoading.setVisibility(View.GONE);
				grvRalbeVo.smoothScrollToPosition(0);
			} else {
				// The adapter is built on arrWallpaperAnime, the same list this task returned, and
				// flagged true for bundled images.
				ralbeVoAdapter = new RalbeVoAdapter(MainActivity.this, arrWallpaperAnime, true);
				grvRalbeVo.setAdapter(ralbeVoAdapter);
				tvInternet.setVisibility(View.GONE);
				imgLoading.setVisibility(View.GONE);
			}
			grvRalbeVo.setVisibility(View.VISIBLE);
			super.onPostExecute(arrAnimeImages);
		}
	}

	/**
	 * Fetches a remote switch that decides whether the more-apps icon is shown.
	 */
	private class getMoreApps extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... voids) {
			try {
				URL url = new URL(linkRoot + "/s/ffxflnm8bo4gcns/yes-no.txt?dl=0");
				try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()))) {
					String line, result = "";
					while ((line = bufferedReader.readLine()) != null) {
						result += line;
					}
					try {
						JSONObject jsonObject = new JSONObject(result);
						return jsonObject.getString("show");
					} catch (JSONException jsonException) {
						jsonException.printStackTrace();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String key) {
			try {
				if (key != null) {
					// Only "Yes", in any letter case, shows the icon and any other value hides it;
					// a failed fetch returns null and leaves the layout's visibility unchanged.
					if (key.equalsIgnoreCase("Yes")) {
						imgMoreApps.setVisibility(View.VISIBLE);
					} else {
						imgMoreApps.setVisibility(View.GONE);
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			super.onPostExecute(key);
		}
	}

	/**
	 * Builds the rating dialog once. The rate icon and onBackPressed both show this same instance.
	 */
	private void showDialogRate() {
		Drawable drawable = getResources().getDrawable(R.drawable.ic5_144);
		ratingDialog = new RatingDialog.Builder(MainActivity.this)
				.icon(drawable).threshold(3)
				.title("How was your experience with us?").titleTextColor(R.color.black).positiveButtonText("Not Now")
				.negativeButtonText("Never").positiveButtonTextColor(R.color.grey_500).negativeButtonTextColor(R.color.grey_500)
				.formTitle("Submit Feedback").formHint("Tell us where we can improve").formSubmitText("Submit").formCancelText("Cancel")
				.ratingBarColor(R.color.colorAccent).playstoreUrl("http://play.google.com/store/apps/details?id=" + getPackageName())
				.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
					@Override
					public void onFormSubmitted(String feedback) {
					}
				}).build();
	}

	@Override
	public void onBackPressed() {
		// The back key leaves the screen only once the rate_app preference is true; until then
		// each back press opens the rating dialog instead.
		if (sharedPreferences.getBoolean("rate_app", false)) {
			super.onBackPressed();
		} else {
			ratingDialog.show();
		}
	}
}
