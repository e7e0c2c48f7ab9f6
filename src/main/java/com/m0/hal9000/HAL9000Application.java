/*
 * Application object that turns an input phrase into a reply string and, for many commands, a
 * device action. onCreate stores the singleton and fills an ordered rule list. process lower-cases
 * and tokenises the input with parse and tries each rule in list order, returning the first
 * match's reply. Only if no rule matches does it walk a long if/else chain of keyword tests that
 * call helper utilities with the given activity or context; the first branch whose words are
 * present wins, so branch order decides between overlapping commands. Any exception thrown along
 * the way becomes an apology reply, and getDoneResponse supplies the short random acknowledgement
 * many branches reuse.
 */
package com.m0.hal9000;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.location.Location;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import com.m0.hal9000.patterns.And;
import com.m0.hal9000.patterns.IResponse;
import com.m0.hal9000.patterns.IRule;
import com.m0.hal9000.patterns.Or;
import com.m0.hal9000.patterns.Rule;
import com.m0.hal9000.prototype.R;
import com.m0.hal9000.task.DownloadWebPageTask;
import com.m0.utility.ActivityUtility;
import com.m0.utility.AlarmClockUtility;
import com.m0.utility.BarcodeUtility;
import com.m0.utility.BluetoothUtility;
import com.m0.utility.CalculatorUtility;
import com.m0.utility.CalendarUtility;
import com.m0.utility.CallsUtility;
import com.m0.utility.CameraUtility;
import com.m0.utility.ContactsUtility;
import com.m0.utility.EmailUtility;
import com.m0.utility.GPSUtility;
import com.m0.utility.GeographyUtility;
import com.m0.utility.GoogleUtility;
import com.m0.utility.IntegerUtility;
import com.m0.utility.ListUtility;
import com.m0.utility.LocationUtility;
import com.m0.utility.MapUtility;
import com.m0.utility.MessageUtility;
import com.m0.utility.MovieUtility;
import com.m0.utility.MusicPlayerUtility;
import com.m0.utility.MusicUtility;
import com.m0.utility.NIWAParameters;
import com.m0.utility.NIWAUtility;
import com.m0.utility.PDFUtility;
import com.m0.utility.PhoneUtility;
import com.m0.utility.RestaurantUtility;
import com.m0.utility.SMSUtility;
import com.m0.utility.SPARQLUtility;
import com.m0.utility.SettingsUtility;
import com.m0.utility.SoundRecorderUtility;
import com.m0.utility.TRSUtility;
import com.m0.utility.TelephonyUtility;
import com.m0.utility.TideUtility;
import com.m0.utility.TimeUtility;
import com.m0.utility.TranslationUtility;
import com.m0.utility.VolumeUtility;
import com.m0.utility.WifiUtility;
import com.m0.utility.WikipediaUtility;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.commons.lang.WordUtils;

/**
 * Holds the rule list and the keyword chain; the platform creates one Application per process, and
 * getInstance exposes it.
 */
public class HAL9000Application extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the platform has created the application.
	 */
	private static HAL9000Application instance;
	private String state;
	/**
	 * Filled once in onCreate. process scans it front to back and stops at the first match, so
	 * insertion order sets priority among overlapping patterns.
	 */
	private List<IRule> rules = new ArrayList<IRule>();

	public static HAL9000Application getInstance() {
		return instance;
	}

	public String getState() {
		return state;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}



	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		// Catch-all for transport questions: many word groups are nested under one Or, and every
		// phrase this pattern accepts gets the same fixed reply from the IResponse below.
		IRule default_rule = new Rule(

				new Or(

						// transport question rules
						new And(

								new Or("what", "which", "when", "how"), new Or("bus", "train", "ferry")

						),

						// bus and train time Rules
						new And("when", "does", "the", "bus", "arrive"), new And("when", "does", "the", "train", "arrive"),
						new And("when", "do", "id", "need", "to", "leave"),

						// find location Rules
						new And("where", "is", "the", "bus"), new And("where", "is", "the", "train"),
						new And("where", "is", "the", "terminal"), new And("where", "do", "i", "catch", "the"),
						new And("where", "do", "i", "park", "my", "car"),

						// find path rules
						new And("what", "bus", "do", "i", "need", "to", "catch"), new And("what", "way", "do", "i", "go"),

						// disruptions rules
						new And("what", "are", "these", "disruptions", "for"),

						// how do I rules
						new And("how", "do", "i", "unlock", "hop", "card"), new And("how", "do", "i", "get", "to", "location"),
						new And("how", "do", "i", "get", "a", "student", "concession"),
						new And("how", "do", "i", "get", "a", "refund"), new And("how", "do", "i", "tag"),
						new And("how", "do", "i", "top", "up", "hop", "card"),
						new And("how", "do", "i", "use", "my", "gold", "card"),
						new And("how", "do", "i", "pay", "for", "parking"),

						// why Rules
						new And("why", "do", "i", "have", "to", "pay", "for", "this"),
						new And("why", "is", "the", "bus", "going", "this", "way"), new And("what", "has", "happened"),
						new And("why", "is", "my", "hop", "card", "locked"),
						new And("why", "haven't", "you", "notified", "me", "my", "hop", "card", "locked"),

						// where is my child rules
						new And("where", "is", "my", "child")),

				new IResponse() {
                    // Ignores all its arguments and returns a constant, so matching this rule ends
                    // processing with no device action.
                    public String run(HAL9000Activity activity, String phrase, List<String> inputList) {
						return "I cannot answer that question yet";
					}
				});
		// Added first, so it is tried before every other rule.
		rules.add(default_rule);

		// save car rule
		IRule parking_rule = new Rule(new And("save", "car", "location"), new IResponse() {
            // Saves the activity's last known position so the show car rule can read it back. The
            // value is written as latitude, comma, space, longitude; 12.5 and 45.25 become "12.5,
            // 45.25".
            public String run(HAL9000Activity activity, String phrase, List<String> inputList) {
				// Same private preferences file and key that the show car rule reads; renaming
				// either one breaks the pair.
				SharedPreferences preferences = getSharedPreferences("shared_preferences",
						android.content.Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();

				// Reply used when the activity has no position yet; in that case nothing is
				// written and any earlier saved location stays.
				String response = "The current location is not known";

				if(activity.currentLocation != null) {
					response = "OK, I have saved the car location. "
							+ LocationUtility.convertLocationToShortString(activity.currentLocation);
					editor.putString("carLocation",
							activity.currentLocation.getLatitude() + ", " + activity.currentLocation.getLongitude());
					// commit writes synchronously, so the saved value is readable as soon as this
					// reply returns.
					editor.commit();
				}

				return response;
			}
		});
		rules.add(parking_rule);

		// show car rule
		IRule show_parking_rule = new Rule(new Or(new And("show", "car")), new IResponse() {
            // Reads back the saved location, offers it as plain text to other apps, then converts
            // it to a place name for the reply.
            public String run(HAL9000Activity activity, String phrase, List<String> inputList) {
				SharedPreferences preferences = getSharedPreferences("shared_preferences",
						android.content.Context.MODE_PRIVATE);
				// "unknown" is the fallback when nothing was saved. It has no comma, so the split
				// below yields one element and parseDouble throws, which process turns into its
				// internal-error reply.
				String carLocation = preferences.getString("carLocation", "unknown");

				// startActivity here belongs to the application context, not an activity, and the
				// platform allows that only with FLAG_ACTIVITY_NEW_TASK; MULTIPLE_TASK makes each
				// launch create a fresh task.
				Intent sendIntent = new Intent();
				sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, carLocation);
				sendIntent.setType("text/plain");
				// The share is launched before parsing, so it still fires when the stored value
				// turns out unparseable.
				startActivity(sendIntent);

				// Splitting "12.5, 45.25" on the comma gives "12.5" and " 45.25"; parseDouble
				// trims the leading space.
				String[] carLocationSplit = carLocation.split(",");
				double carLatitude = Double.parseDouble(carLocationSplit[0]);
				double carLongitude = Double.parseDouble(carLocationSplit[1]);

				// "Car" is only the provider label of this made-up Location; latitude and
				// longitude are the only fields set before the place-name lookup.
				Location location = new Location("Car");
				location.setLatitude(carLatitude);
				location.setLongitude(carLongitude);
				String placename = LocationUtility.convertLocationToPlacename(activity.getBaseContext(), location);
				return "The car is located at " + placename;
			}
		});
		rules.add(show_parking_rule);

		// Passing a String instead of an IResponse gives the rule a fixed reply.
		IRule kitty_rule = new Rule(new Or(new And("find", "pussy"), new And("look", "for", "pussy"),
				new And("looking", "for", "pussy")), "Here kitty kitty kitty");
		rules.add(kitty_rule);

		// unknown language rules
		IRule french_rule = new Rule(new And("bonjour"), "Sorry, I do not speak french");
		// Greetings and stock questions in other languages each get a fixed refusal naming the
		// language. Rules run before the keyword chain, so a phrase these patterns accept never
		// reaches the chain's own greeting branch.
		rules.add(french_rule);
		IRule french_date_rule = new Rule(new And("on", "est", "le", "combien"), "Sorry, I do not speak french");
		rules.add(french_date_rule);
		IRule spanish_rule = new Rule(new And("hola"), "Sorry, I do not speak spanish");
		rules.add(spanish_rule);
		IRule italian_rule = new Rule(new And("come", "ti", "chiami"), "Sorry, I do not speak italian");
		rules.add(italian_rule);
		IRule italian_time_rule = new Rule(new And("che", "ore", "sono"), "Sorry, I do not speak italian");
		rules.add(italian_time_rule);
		IRule german_rule = new Rule(new And("wie", "geht", "es", "dir"), "Sorry, I do not speak german");
		rules.add(german_rule);

		// find movies starring rule
		IRule movie_rule = new Rule(new Or(new And("look", "movie", "starring"), new And("look", "movies", "with"),
				new And("look", "movies", "starring")), new IResponse() {
			// The actor is every token after "starring", or after "with" when "starring" is
			// absent. [look, for, movies, starring, jane, doe] gives pos 3, then 4 for "jane", and
			// the loop adds "doe", giving "Jane Doe".
			public String run(HAL9000Activity activity, String phrase, List<String> inputList) {

				// Kept only if neither marker is present; pos then stays -1, and the loop below
				// appends every token of the phrase to this default.
				String actor = "Robin Williams";
				int pos = inputList.indexOf("starring");
				if (-1 == pos) {
					pos = inputList.indexOf("with");
				}
				if (-1 != pos) {
					pos++;
					// If the marker is the last token, pos equals the list size, so get throws
					// IndexOutOfBoundsException and process answers with its internal-error
					// message.
					actor = inputList.get(pos);
				}
				while (pos < inputList.size() - 1) {
					pos++;
					actor += " " + inputList.get(pos);
				}
				// WordUtils.capitalize upper-cases the first letter of each space-separated word.
				// Punctuation tokens such as a trailing "?" stay in the name.
				actor = WordUtils.capitalize(actor);
				String response = "I'm looking for movies starring " + actor + " for you";

				// find movies starring the actor
				MovieUtility.findMoviesByActor(activity, actor);

				// The reply text is built before the lookup and does not depend on its result.
				return response;
			}
		});
		rules.add(movie_rule);

		// open facebook rule
		IRule open_facebook_rule = new Rule(new And("open", "facebook"), new IResponse() {
            public String run(HAL9000Activity activity, String phrase, List<String> inputList) {
				// Launches a fixed activity of a fixed package by class name. If that package is
				// absent, startActivity throws ActivityNotFoundException, which process catches.
				Intent i = new Intent(Intent.CATEGORY_LAUNCHER);
				i.setClassName("com.facebook.katana", "com.facebook.katana.LoginActivity");
				activity.startActivity(i);

				return "Done";
			}
		});
		rules.add(open_facebook_rule);

		// open whatsapp rule
		IRule open_whatsapp_rule = new Rule(new And("open", "whatsapp"), new IResponse() {
            public String run(HAL9000Activity activity, String phrase, List<String> inputList) {
				// Sends fixed text as a plain-text share limited to one package by setPackage.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Text to send.");
				sendIntent.setType("text/plain");
				sendIntent.setPackage("com.whatsapp");
				activity.startActivity(sendIntent);

				return "Done";
			}
		});
		rules.add(open_whatsapp_rule);

		// open twitter rule
		IRule open_twitter_rule = new Rule(new And("open", "twitter"), new IResponse() {
            public String run(HAL9000Activity activity, String phrase, List<String> inputList) {
				// Shares empty text under a custom MIME type, so only apps that declare that type
				// can receive it.
				Intent tweetIntent = new Intent(Intent.ACTION_SEND);
				tweetIntent.putExtra(Intent.EXTRA_TEXT, "");
				tweetIntent.setType("application/twitter");
				activity.startActivity(tweetIntent);

				return "Done";
			}
		});
		rules.add(open_twitter_rule);

		// capitals of countries rule
		IRule capitals_rule = new Rule(new And("what", "is", "the", "capital", "of"), new IResponse() {
            // Same extraction as the movie rule, with "of" as the only marker. [what, is, the,
            // capital, of, peru, ?] gives "peru ?", capitalised to "Peru ?", because parse keeps
            // the question mark as a token.
            public String run(HAL9000Activity activity, String phrase, List<String> inputList) {

				String country = "New Zealand";
				int pos = inputList.indexOf("of");
				if (-1 != pos) {
					pos++;
					country = inputList.get(pos);
				}
				while (pos < inputList.size() - 1) {
					pos++;
					country += " " + inputList.get(pos);
				}
				country = WordUtils.capitalize(country);
				String response = "I'm looking for the capital of " + country + " for you";

				GeographyUtility.findCapitalOf(activity, country);

				return response;
			}
		});
		rules.add(capitals_rule);

		// Reuses the movie_rule variable for a second rule with the same pattern and response as
		// capitals_rule. The first movie rule stays in the list, because add stored the object and
		// not the variable.
		movie_rule = new Rule(new And("what", "is", "the", "capital", "of"), new IResponse() {
            public String run(HAL9000Activity activity, String phrase, List<String> inputList) {

				String country = "New Zealand";
				int pos = inputList.indexOf("of");
				if (-1 != pos) {
					pos++;
					country = inputList.get(pos);
				}
				while (pos < inputList.size() - 1) {
					pos++;
					country += " " + inputList.get(pos);
				}
				country = WordUtils.capitalize(country);
				String response = "I'm looking for the capital of " + country + " for you";

				GeographyUtility.findCapitalOf(activity, country);

				return response;
			}
		});
		rules.add(movie_rule);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Splits a phrase into lower-case tokens. Spaces and tabs only separate, while quotes, comma,
	 * semicolon, colon, hyphen, period, ? and ! come back as tokens of their own because
	 * returnDelims is true. "don't go-home?" gives [don, ', t, go, -, home, ?], so contractions
	 * are always split at the apostrophe.
	 */
	private List<String> parse(String phrase) {
		StringTokenizer st = new StringTokenizer(phrase, " \t'\",;:-.?!", true);
		List<String> result = new ArrayList<String>();

		while (st.hasMoreTokens()) {
			String token = st.nextToken();

			if (!(" ".equals(token) || "\t".equals(token))) {
				// No-argument toLowerCase also uses the default locale, matching the lower-casing
				// in process.
				result.add(token.toLowerCase());
			}
		}

		return result;
	}

	/**
	 * Returns the reply for one input. Rules are tried first and the first match returns at once;
	 * otherwise exactly one branch of the keyword chain runs and sets response. Branches pass the
	 * activity to helpers that start screens or speak, and the context to settings and telephony
	 * helpers.
	 */
	public String process(HAL9000Activity activity, Context context, String inputString) {

		String phrase = inputString.toLowerCase(Locale.getDefault());
		List<String> inputList = parse(phrase);
		// Blank input returns this empty reply, and so do branches that start an action without
		// setting text.
		String response = "";

		try {

			// match the phrase to one of the pre-defined rules
			for (IRule rule : rules) {
				// Each rule sees both the lower-cased string and the token list. The first match's
				// execute result is the whole reply, and anything it throws lands in the catch
				// below.
				if (rule.matchesPattern(phrase, inputList)) {
					return rule.execute(activity, phrase, inputList);
				}
			}

			// RULES

			if (phrase.trim().equals("")) {

				// do nothing

			} else if (inputList.contains("hi") || inputList.contains("hello") || inputList.contains("hola")) {
				// The greeting branch comes before every command branch, so "hello, open calendar"
				// is answered with a greeting and the calendar is not opened.
				response = "Hi " + activity.getUsername();

				// RESTAURANT RULE
			} else if (inputList.contains("looking") && inputList.contains("for")
					&& (inputList.contains("restaurant") || inputList.contains("eatery"))
					&& (inputList.contains("has") || inputList.contains("serves"))) {

				// The cuisine is every token after "has", or after "serves". [looking, for, a,
				// restaurant, that, serves, green, curry] gives "green curry", uncapitalised here,
				// and the city passed to the search is fixed.
				String cuisine = "Thai";
				int pos = inputList.indexOf("has");
				if (-1 == pos) {
					pos = inputList.indexOf("serves");
				}
				if (-1 != pos) {
					pos++;
					cuisine = inputList.get(pos);
				}
				while (pos < inputList.size() - 1) {
					pos++;
					cuisine += " " + inputList.get(pos);
				}
				response = "I'm looking for a " + cuisine + " restaurant for you";

				RestaurantUtility.findRestaurant(activity, cuisine, "Auckland");

			} else if (((inputList.contains("searching") || inputList.contains("looking")) && inputList.contains("for") || inputList.contains("seek"))
					&& (inputList.contains("album") || inputList.contains("albums") || inputList.contains("record") || inputList.contains("records") )
					&& (inputList.contains("by") || inputList.contains("from"))
					) {

				// The artist comes from the tokens after "by", or else "from". Because && binds
				// tighter than ||, the guard accepts "seek" alone, or "searching"/"looking"
				// together with "for".
				String artist = "U2";
				int pos = inputList.indexOf("by");
				if (-1 == pos) {
					pos = inputList.indexOf("from");
				}
				if (-1 != pos) {
					pos++;
					artist = inputList.get(pos);
				}
				while (pos < inputList.size() - 1) {
					pos++;
					artist += " " + inputList.get(pos);
				}
				artist = WordUtils.capitalize(artist);
				response = "I'm looking for an album by " + artist + " for you";
				MusicUtility.findAlbumsBy(activity, artist);

			} else if (inputList.contains("movies") && (inputList.contains("are") && inputList.contains("on") || inputList.contains("showing"))) {
				// "showing" alone, or both "are" and "on", selects the now-showing list; && binds
				// tighter than ||, so "movies showing" is enough.
				response = "I'm looking for movies currently showing for you";

				// find movies currently on
				MovieUtility.readMovies(activity);
			} else if ((inputList.contains("searching") || inputList.contains("looking")) && inputList.contains("for")
					&& (inputList.contains("with") || inputList.contains("starring"))
					&& (inputList.contains("movie") || inputList.contains("movies") || inputList.contains("film") || inputList.contains("films"))) {

				// Reached for actor searches that no rule matched, such as searching for a film
				// with someone; extraction mirrors the movie rule.
				String actor = "Robin Williams";
				int pos = inputList.indexOf("starring");
				if (-1 == pos) {
					pos = inputList.indexOf("with");
				}
				if (-1 != pos) {
					pos++;
					actor = inputList.get(pos);
				}
				while (pos < inputList.size() - 1) {
					pos++;
					actor += " " + inputList.get(pos);
				}
				actor = WordUtils.capitalize(actor);
				response = "I'm looking for movies starring " + actor + " for you";

				// find movies starring the actor
				MovieUtility.findMoviesByActor(activity, actor);

			} else if (inputList.contains("looking") && inputList.contains("for")
					&& inputList.contains("directed")
					&& inputList.contains("by")
					&& (inputList.contains("movie") || inputList.contains("movies") || inputList.contains("film") || inputList.contains("films"))) {

				// Only "by" marks the name, so the first "by" in the phrase wins. [looking, for,
				// films, directed, by, ann, lee] gives "Ann Lee".
				String director = "Win Wenders";
				int pos = inputList.indexOf("by");
				if (-1 != pos) {
					pos++;
					director = inputList.get(pos);
				}
				while (pos < inputList.size() - 1) {
					pos++;
					director += " " + inputList.get(pos);
				}
				director = WordUtils.capitalize(director);
				response = "I'm looking for movies directed by " + director + " for you";

				MovieUtility.findMoviesByDirector(activity, director);

			} else if (inputList.contains("looking") && inputList.contains("for")
					&& inputList.contains("produced")
					&& inputList.contains("by")
					&& (inputList.contains("movie") || inputList.contains("movies") || inputList.contains("film") || inputList.contains("films"))) {

				// Same steps as the director branch. That branch is tested first and also needs
				// "by", so a phrase with both "directed" and "produced" is handled as a director
				// search.
				String producer = "Martin Scorsese";
				int pos = inputList.indexOf("by");
				if (-1 != pos) {
					pos++;
					producer = inputList.get(pos);
				}
				while (pos < inputList.size() - 1) {
					pos++;
					producer += " " + inputList.get(pos);
				}
				producer = WordUtils.capitalize(producer);
				response = "I'm looking for movies produced by " + producer + " for you";

				MovieUtility.findMoviesByProducer(activity, producer);

			} else if ((((inputList.contains("looking") || inputList.contains("searching")) && inputList.contains("for")) || inputList.contains("what"))
					&& (inputList.contains("actor") || inputList.contains("actors"))
					&& (inputList.contains("movie") || inputList.contains("film") || inputList.contains("in"))) {

				// Title markers are tried in the order movie, film, in. "what actors are in the
				// movie blue sky" takes the tokens after "movie", giving "Blue Sky".
				String title = "Popeye";
				int pos = inputList.indexOf("movie");
				if (-1 == pos) {
					pos = inputList.indexOf("film");
				}
				if (-1 == pos) {
					pos = inputList.indexOf("in");
				}
				if (-1 != pos) {
					pos++;
					title = inputList.get(pos);
				}
				while (pos < inputList.size() - 1) {
					pos++;
					title += " " + inputList.get(pos);
				}
				title = WordUtils.capitalize(title);
				response = "I'm looking for actors starring in " + title + " for you";

				// find actors in movie
				MovieUtility.findActorsInMovie(activity, title);

			} else if ((inputList.contains("i") || inputList.contains("i'm") || inputList.contains("give") && inputList.contains("me")) && (inputList.contains("tidal") || inputList.contains("tide") || inputList.contains("tides"))) {

				// With the mixed && and ||, either "i" or "i'm" alone, or "give" together with
				// "me", combined with any tide word, selects this branch.
				response = TideUtility.readTides(activity);

			} else if ((inputList.contains("searching") || inputList.contains("looking") && inputList.contains("for"))
					&& (inputList.contains("tickets") || inputList.contains("issues"))
					&& (inputList.contains("contain") || inputList.contains("contains") || inputList.contains("containing"))) {

				// The tag starts after "containing", then "with", then whichever of "contain" or
				// "contains" is present, since Math.max picks a found index over -1. The guard
				// requires one of the contain forms, so pos is never -1 here.
				String tag = "";
				int pos = inputList.indexOf("containing");
				if (-1 == pos) {
					pos = inputList.indexOf("with");
				}
				if (-1 == pos) {
					pos = Math.max(inputList.indexOf("contain"), inputList.indexOf("contains"));
				}
				if (-1 != pos) {
					pos++;
					tag = inputList.get(pos);
				}
				while (pos < inputList.size() - 1) {
					pos++;
					tag += " " + inputList.get(pos);
				}
				response = "I'm looking for issues containing " + tag + " for you";

			} else if (inputList.contains("i") && inputList.contains("seek") || (inputList.contains("i") && inputList.contains("am") && inputList.contains("looking")) && inputList.contains("for")) {

				// Built with default NIWAParameters; no word of the phrase is passed to the
				// search.
				NIWAParameters parameters = new NIWAParameters();
				response = NIWAUtility.search(activity, parameters);

			} else if (inputList.contains("open") && inputList.contains("the") && inputList.contains("pod") && inputList.contains("bay")
					&& (inputList.contains("door") || inputList.contains("doors"))) {
				// Uses a fixed name when no user name is set.
				response = "I'm sorry " + (activity.getUsername() == null ? "Dave." : activity.getUsername()) + "! I'm afraid I cant do that.";

			} else if (inputList.contains("google") && inputList.contains("search")) {

				// search for the words after "google search"
				int searchPosition = inputList.indexOf("search");
				// The query starts after whichever of the two keywords comes later. "google search
				// red apples" gives indices 1 and 0, so the query is [red, apples].
				int googlePosition = inputList.indexOf("google");

				int position = Math.max(searchPosition, googlePosition);

				// subList is a view; when the later keyword is the last token it is empty, and an
				// empty query is sent.
				List<String> query = inputList.subList(position + 1, inputList.size());
				String phraseToSearch = "";
				for (String s : query) {
					phraseToSearch += s + " ";
				}

				// URLEncoder turns spaces into '+', so "red apples " becomes "red+apples+". The
				// charset-name overload declares UnsupportedEncodingException, which the outer
				// catch covers.
				phraseToSearch = URLEncoder.encode(phraseToSearch, "utf-8");
				GoogleUtility.search(context, phraseToSearch);

			} else if (inputList.contains("wikipedia") && inputList.contains("search")) {

				// search for the words after "wikipedia search"
				int searchPosition = inputList.indexOf("search");
				// Same slicing and encoding as the web search branch, but the activity is passed
				// to the helper instead of the context.
				int wikipediaPosition = inputList.indexOf("wikipedia");

				int position = Math.max(searchPosition, wikipediaPosition);

				List<String> query = inputList.subList(position + 1, inputList.size());
				String phraseToSearch = "";
				for (String s : query) {
					phraseToSearch += s + " ";
				}

				phraseToSearch = URLEncoder.encode(phraseToSearch, "utf-8");
				WikipediaUtility.search(activity, phraseToSearch);

			} else if (inputList.contains("top") && inputList.contains("up")) {
				// Any phrase holding both "top" and "up" lands here if no earlier branch matched.
				response = TelephonyUtility.callTopupService(context);

			} else if (inputList.contains("find") && inputList.contains("australis")) {
				// Looks up a fixed name; the rest of the phrase is ignored.
				response = TRSUtility.findName("australis");

			} else if (inputList.contains("airplane") && inputList.contains("mode")) {
				// "on" is checked before "off". With neither word the branch still ends the chain
				// and returns an empty reply, as do the other on/off switches.
				if (inputList.contains("on")) {
					SettingsUtility.setAirplaneMode(context, true);
					response = getDoneResponse();
				} else if (inputList.contains("off")) {
					SettingsUtility.setAirplaneMode(context, false);
					response = getDoneResponse();
				}

			} else if ((inputList.contains("3g") || inputList.contains("data")) && inputList.contains("mode")) {
				// "3g" is a single token because parse splits only on whitespace and punctuation,
				// not between digits and letters.
				if (inputList.contains("on")) {
					SettingsUtility.setMobileDataEnabled(context, true);
					response = getDoneResponse();
				} else if (inputList.contains("off")) {
					SettingsUtility.setMobileDataEnabled(context, false);
					response = getDoneResponse();
				}

			} else if (inputList.contains("toggle") && inputList.contains("airplane")) {
				response = SettingsUtility.toggleAirplaneMode(context);
			} else if (inputList.contains("toggle") && (inputList.contains("3g") || inputList.contains("data"))) {
				response = SettingsUtility.toggleMobileDataEnabled(context);

			} else if (inputList.contains("translate")) {
				// Passes the input in its original case, not the lower-cased phrase, plus null for
				// both remaining arguments.
				response = TranslationUtility.translate(activity, inputString, null, null);

			} else if (inputList.contains("my") && inputList.contains("name") && inputList.contains("is") && !inputList.contains("what")
					&& inputList.indexOf("name") == inputList.indexOf("my") + 1) {

				// The guard demands "my name" as adjacent tokens. The name is the token right
				// after the first "is", so "my name is sam" stores and greets "Sam"; a trailing
				// "is" makes get throw, and the reply is the error message.
				int pos = inputList.indexOf("is");
				String name = inputList.get(pos + 1);

				// Only the first letter is raised; substring(1) keeps the rest lower case, since
				// the phrase was already lower-cased.
				activity.setUsername(Character.toUpperCase(name.charAt(0)) + name.substring(1));
				response = "Hi " + Character.toUpperCase(name.charAt(0)) + name.substring(1);

			} else if (inputList.contains("what") && inputList.contains("is") && (inputList.contains("your") || inputList.contains("my")) && inputList.contains("name")) {

				// "my" is checked before "your", so a question holding both answers about the
				// user.
				if (inputList.contains("my")) {
					String name = activity.getUsername();
					// Only an empty string counts as unknown; the names come from the setters used
					// by the name branches.
					if ("".equals(name)) {
						response = "I am sorry I do not know your name.";
					} else {
						response = "Your name is " + name;
					}
				} else if (inputList.contains("your")) {
					String name = activity.getComputername();
					if ("".equals(name)) {
						response = "I have not been given a name yet.";
					} else {
						response = "My name is " + name;
					}
				}

			} else if (inputList.contains("my") && inputList.contains("name") && inputList.contains("is")
					&& !(inputList.contains("son") || inputList.contains("daughter")
							|| inputList.contains("wife") || inputList.contains("husband")
							|| inputList.contains("father") || inputList.contains("mother")
							|| inputList.contains("neice") || inputList.contains("nephew")
							|| inputList.contains("uncle") || inputList.contains("aunt")
							|| inputList.contains("grandson") || inputList.contains("granddaughter")
							|| inputList.contains("grandfather") || inputList.contains("grandmother")
							|| inputList.contains("cousin") || inputList.contains("fiance")
							|| inputList.contains("friend")
							|| inputList.contains("dog") || inputList.contains("cat") || inputList.contains("pet")

							|| inputList.contains("sons") || inputList.contains("daughters")
									|| inputList.contains("wifes") || inputList.contains("husbands")
									|| inputList.contains("fathers") || inputList.contains("mothers")
									|| inputList.contains("neices") || inputList.contains("nephews")
									|| inputList.contains("uncles") || inputList.contains("aunts")
									|| inputList.contains("grandsons") || inputList.contains("granddaughters")
									|| inputList.contains("grandfathers") || inputList.contains("grandmothers")
									|| inputList.contains("cousins") || inputList.contains("fiances")
									|| inputList.contains("friends")
									|| inputList.contains("dogs") || inputList.contains("cats") || inputList.contains("pets"))
							) {

				// Catches "my ... name is" without the adjacency the earlier branch needs and with
				// no relative or pet word. "my first name is sam" stores "Sam".
				int pos = inputList.indexOf("is");
				String name = inputList.get(pos + 1);

				activity.setUsername(Character.toUpperCase(name.charAt(0)) + name.substring(1));
				response = "Hi " + Character.toUpperCase(name.charAt(0)) + name.substring(1);

			} else if (inputList.contains("my") && inputList.contains("name") && inputList.contains("is")
					&& (inputList.contains("son") || inputList.contains("daughter")
							|| inputList.contains("wife") || inputList.contains("husband")
							|| inputList.contains("father") || inputList.contains("mother")
									|| inputList.contains("neice") || inputList.contains("nephew")
									|| inputList.contains("uncle") || inputList.contains("aunt")
									|| inputList.contains("grandson") || inputList.contains("granddaughter")
									|| inputList.contains("grandfather") || inputList.contains("grandmother")
							|| inputList.contains("cousin") || inputList.contains("fiance")
							|| inputList.contains("friend")
							|| inputList.contains("dog") || inputList.contains("cat") || inputList.contains("pet")
									|| inputList.contains("sons") || inputList.contains("daughters")
											|| inputList.contains("wifes") || inputList.contains("husbands")
											|| inputList.contains("fathers") || inputList.contains("mothers")
													|| inputList.contains("neices") || inputList.contains("nephews")
													|| inputList.contains("uncles") || inputList.contains("aunts")
													|| inputList.contains("grandsons") || inputList.contains("granddaughters")
													|| inputList.contains("grandfathers") || inputList.contains("grandmothers")
											|| inputList.contains("cousins") || inputList.contains("fiances")
											|| inputList.contains("friends")
											|| inputList.contains("dogs") || inputList.contains("cats") || inputList.contains("pets")
											)) {
				// A relative's or pet's name is acknowledged but not stored.
				response = getDoneResponse();

			} else if (inputList.contains("your") && inputList.contains("name") && inputList.contains("is")) {

				int pos = inputList.indexOf("is");
				String name = inputList.get(pos + 1);

				activity.setComputername(Character.toUpperCase(name.charAt(0)) + name.substring(1));
				response = "OK, I am " + Character.toUpperCase(name.charAt(0)) + name.substring(1);

			} else if (inputList.contains("create")) {

				// A "create" phrase without both "calendar" and "event" returns an empty reply.
				if (inputList.contains("calendar") && inputList.contains("event")) {
					CalendarUtility.createEvent(activity);
				}

			} else if (inputList.contains("open")) {

				// open applications

				if (inputList.contains("calendar")) {

					CalendarUtility.open(activity);

				} else if (inputList.contains("album") || inputList.contains("photo") || inputList.contains("pictures")) {

					// Opens the system image viewer on the shared external images URI.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));

				} else if ((inputList.contains("sound") || inputList.contains("voice")) && inputList.contains("recorder")) {

					SoundRecorderUtility.open(activity);

				} else if (inputList.contains("calculator")) {

					CalculatorUtility.open(activity);

				} else if (inputList.contains("camera")) {

					if (inputList.contains("front") || inputList.contains("selfie")) {
						// "front" or "selfie" picks the front-facing camera constant; otherwise
						// the helper's default camera is used.
						CameraUtility.open(activity, Camera.CameraInfo.CAMERA_FACING_FRONT);
					} else {
						CameraUtility.open(activity);
					}

				} else if (phrase.contains("contacts")) {

					// From here on the open branch tests substrings of the phrase, not tokens, so
					// "email" also satisfies "mail". The order of these tests decides which app
					// opens.
					ContactsUtility.open(activity);

				} else if (phrase.contains("mail") || phrase.contains("email") || phrase.contains("e-mail") || phrase.contains("mails") || phrase.contains("emails") || phrase.contains("e-mails")) {

					EmailUtility.open(activity);

				} else if (phrase.contains("messages")) {

					MessageUtility.open(activity);

				} else if (phrase.contains("music")) {

					response = MusicPlayerUtility.open(activity);

				} else if (phrase.contains("tracking") || phrase.contains("my tracks")) {
					// Launches a component named by a flattened package/class string; if it is
					// absent, the ActivityNotFoundException is caught by process.
					Intent launchIntent = new Intent(Intent.ACTION_MAIN);
					launchIntent.setComponent(ComponentName.unflattenFromString("com.google.android.maps.mytracks/com.google.android.apps.mytracks.MyTracks"));
					launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					activity.startActivity(launchIntent);

				} else if (phrase.contains("skype")) {
					Intent skype_intent = new Intent(Intent.ACTION_VIEW);
					// Opens a fixed package's main class with a URI built from a fixed literal
					// user name.
					skype_intent.setClassName("com.skype.raider", "com.skype.raider.Main");
					skype_intent.setData(Uri.parse("skype:" + "skypeusername"));
					activity.startActivity(skype_intent);

				} else if (phrase.contains("setting") || phrase.contains("settings") || phrase.contains("configuration")) {
					// Settings phrases split three ways: GPS settings, the system settings screen,
					// or this app's own preferences activity.
					if (phrase.contains("gps") || phrase.contains("g_p_s")) {
						GPSUtility.openGPSSettings(activity);

					} else if (phrase.contains("phone")) {
						activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

					} else {

						// Explicit intent to the app's preference screen, built from the
						// application context.
						Intent i = new Intent(activity.getApplicationContext(), HAL9000PreferencesActivity.class);
						activity.startActivity(i);

					}

				}

			} else if (inputList.contains("find")) {

				// Only phrases containing "contact" do anything under find; other find phrases
				// return an empty reply.
				if (phrase.contains("contact")) {
					// the contact name follows "find contact"
					int findPosition = inputList.indexOf("find");
					int contactPosition = inputList.indexOf("contact");

					// The name starts after whichever of "find" and "contact" comes later; "find
					// contact sam lee" joins to "sam lee " and trims to "sam lee".
					int position = Math.max(findPosition, contactPosition);

					List<String> inputRestList = inputList.subList(position + 1, inputList.size());
					String firstNameForContact = "";
					for (String str : inputRestList) {
						firstNameForContact += (str + " ");
					}
					firstNameForContact = firstNameForContact.trim();

					// The lookup runs on a background thread. process returns "Searching for
					// contact" at once, and the found value is spoken and written into the
					// response text view later, in onPostExecute.
					new AsyncTask<String, Integer, String>() {

						@Override
						protected void onPreExecute() {
							super.onPreExecute();

							// Runs on the calling thread before the background work starts.
							activity.speakText("Finding " + "contact");
						}

						@Override
						protected String doInBackground(String... params) {
							String s = params[0].toString();
							// Runs off the main thread; what findContact returns becomes result in
							// onPostExecute.
							return ContactsUtility.findContact(activity, s);
						}

						@Override
						protected void onPostExecute(String result) {
							super.onPostExecute(result);

							// onPostExecute runs on the main thread, so updating the text view
							// here is allowed.
							activity.speakText("Found " + "contact " + result.toString());
							TextView textView = activity.findViewById(R.id.responseText);
							textView.setText("Found " + "contact " + result);

						}

					}.execute(firstNameForContact);
					response = "Searching for " + "contact";

				}

				// call rules start
			} else if (inputList.contains("call") || inputList.contains("dial")) {

				// Voicemail needs either "voicemail" or both "voice" and "messages"; the number
				// comes from the activity.
				if (inputList.contains("voicemail") || (inputList.contains("voice") && inputList.contains("messages"))) {
					TelephonyUtility.callVoicemail(context, activity.getVoicemailNumber());

				} else {
					String numberToDial = "";
					TelephonyUtility.call(context, numberToDial);
				}
				// call rules end

				// send rules start
			} else if (inputList.contains("send")) {

				// The two send checks are separate ifs, so a phrase with "message", "location" and
				// "to" opens messaging and also sends the SMS.
				if (phrase.contains("message")) {

					MessageUtility.open(activity);

				}
				if (phrase.contains("location") && phrase.contains("to")) {

					// The recipient is the single token after the first "to", looked up as a
					// contact nickname. The SMS body is the short location string plus a space,
					// and it doubles as the reply.
					int position = inputList.indexOf("to");
					String nickname = inputList.get(position + 1);
					
					response = LocationUtility.convertLocationToShortString(activity.currentLocation) + " ";

					String number = ContactsUtility.findContactNumber(context, nickname);
					SMSUtility.sendSMS(activity, response, number);

				}

				// camera rules start
			} else if (inputList.contains("take")) {

				if (inputList.contains("photo")) {

					// Standard image-capture intent; request code 1002 tags the result the
					// platform delivers back to the activity.
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					activity.startActivityForResult(cameraIntent, 1002);
					activity.speakText("Taking photo");

				}

			} else if (inputList.contains("time")) {

					// Any "time" token lands here unless an earlier branch matched; the reply
					// formats the current moment.
					response = "It is " + TimeUtility.trimDate(new Date());
					

			} else if ((inputList.contains("what") && (inputList.contains("day") || inputList.contains("date")) && inputList.contains("is") && (inputList.contains("it") || inputList.contains("the")))
					|| ListUtility.contains(inputList, "tell", "me", "the", "date")) {
				// These formatters use the default locale, so day and month names follow the
				// device language. "dd" is zero-padded, so the 5th reaches the ordinal conversion
				// as "05".
				SimpleDateFormat formatterDayOfWeek = new SimpleDateFormat("EEEE");
				SimpleDateFormat formatterDayOfMonth = new SimpleDateFormat("dd");
				SimpleDateFormat formatterMonth = new SimpleDateFormat("MMMM");

				String dateFormattedDayOfWeek = formatterDayOfWeek.format(new Date());
				String dateFormattedMonth = formatterMonth.format(new Date());
				String dateFormattedDayOfMonth = formatterDayOfMonth.format(new Date());

				response = "The date is " + dateFormattedDayOfWeek + " the "
						+ IntegerUtility.convertToOrdinalString(dateFormattedDayOfMonth) + " of " + dateFormattedMonth;
				
			} else {

				// Fallback block, tested only when nothing in the chain above matched. close takes
				// the next token as a process number when it parses as an int, else as a name;
				// response is still empty here, so += simply sets it.
				if (inputList.contains("close")) {
					String p = inputList.get(inputList.indexOf("close") + 1);
					try {
						int number = Integer.parseInt(p);
						response += ActivityUtility.killProcess(activity, number);
					} catch(NumberFormatException e) {
						response += ActivityUtility.killProcess(activity, p);
					}

				} else if (inputList.contains("activity")) {
					if (inputList.contains("kill")) {
						// The target is taken two tokens after "activity", skipping one word;
						// "kill activity number 42" uses "42".
						String p = inputList.get(inputList.indexOf("activity") + 2);

						try {
							int number = Integer.parseInt(p);
							response = response + ActivityUtility.killProcess(activity, number);
						} catch(NumberFormatException e) {
							response = response + ActivityUtility.killProcess(activity, p);
						}

					}
				} else if (inputList.contains("activities")) {

					String titles = "";
					titles += ActivityUtility.readActivities(activity);
					response = response + titles;

				} else if (inputList.contains("alarms")) {

					String titles = "";
					titles += AlarmClockUtility.readAlarms(activity);
					response = response + titles;

				} else if (inputList.contains("calls")) {

					response = CallsUtility.readCalls(activity);

				} else if (phrase.contains("calendar")) {

					String titles = "";
					Date now = new Date();
					// The same instant is passed as both dates.
					titles += CalendarUtility.readCalendar(context, now, now);
					response = response + titles;

				} else if (phrase.contains("barcode")) {

					String titles = "";
					titles += BarcodeUtility.readBarcode(activity);
					response = response + titles;

				} else if (phrase.contains("contacts")) {

					String contacts = "";
					Date now = new Date();
					contacts += ContactsUtility.readContacts(context, now);
					response = response + contacts;

				} else if (phrase.contains("messages")) {

					String messages = "";
					Date now = new Date();
					messages += MessageUtility.readMessages(context, now);
					response = response + messages;

				} else if (inputList.contains("volume")) {

					// "up" or "down" counts only together with "turn" or "put". Up is tested
					// first, so it wins when a phrase holds both directions.
					if (inputList.contains("increment") || (inputList.contains("increase")) || (inputList.contains("up") && (inputList.contains("turn") || (inputList.contains("put"))))) {

						VolumeUtility.volumeUp(activity);
						response = "I have put the volume up";

					} else if (inputList.contains("decrement") || (inputList.contains("decrease")) || (inputList.contains("down") && (inputList.contains("turn") || (inputList.contains("put"))))) {

						VolumeUtility.volumeDown(activity);
						response = "I have put the volume down";
					}

				} else if (inputList.contains("bluetooth")) {

					// Same on/off pattern as the other switches, with a line naming the new state
					// appended after the acknowledgement.
					if (inputList.contains("on")) {
						BluetoothUtility.turnOn(context, true);
						response = getDoneResponse();
						response = response + "\nBluetooth is on";
					} else if (inputList.contains("off")) {
						BluetoothUtility.turnOn(context, false);
						response = getDoneResponse();
						response = response + "\nBluetooth is off";
					}

				} else if (inputList.contains("gps")) {

					if (inputList.contains("on")) {
						GPSUtility.turnOn(activity, true);
						response = getDoneResponse();
						response = response + "\nGPS is on";
					} else if (inputList.contains("off")) {
						GPSUtility.turnOn(activity, false);
						response = getDoneResponse();
						response = response + "\nGPS is off";
					}

				} else if (inputList.contains("nfc")) {

					if (inputList.contains("on")) {
						// getDefaultAdapter returns null on devices without NFC; the resulting
						// NullPointerException is caught by process.
						NfcAdapter.getDefaultAdapter(context).enable();
						response = getDoneResponse();
						response = response + "\nNFC is on";
					} else if (inputList.contains("off")) {
						NfcAdapter.getDefaultAdapter(context).disable();
						response = getDoneResponse();
						response = response + "\nNFC is off";
					}

				} else if (inputList.contains("wifi")) {

					if (inputList.contains("on")) {
						WifiUtility.turnOn(context, true);
						response = getDoneResponse();
						response = response + "\nWifi is on";
					} else if (inputList.contains("off")) {
						WifiUtility.turnOn(context, false);
						response = getDoneResponse();
						response = response + "\nWifi is off";
					}

				} else if (inputList.contains("light") || inputList.contains("lights")) {

					if (inputList.contains("on")) {
						CameraUtility.turnFlashLight(context, true);
						response = getDoneResponse();
					} else if (inputList.contains("off")) {
						CameraUtility.turnFlashLight(context, false);
						response = getDoneResponse();
					}

				} else if (inputList.contains("battery")) {

					if (inputList.contains("on")) {
						// Sets a reporting flag on the activity; without on or off, the branch
						// reads back the activity's last stored level.
						activity.batteryLevelRead = true;
						response = getDoneResponse();
					} else if (inputList.contains("off")) {
						activity.batteryLevelRead = false;
						response = getDoneResponse();
					} else {
						response = "The battery level is " + activity.batteryLevel + " percent";
					}

				} else if (inputList.contains("temperature")) {

					if (inputList.contains("on")) {
						activity.batteryTemperatureRead = true;
						response = getDoneResponse();
					} else if (inputList.contains("off")) {
						activity.batteryTemperatureRead = false;
						response = getDoneResponse();
					} else {
						// The temperature is cast to int, so fractions are truncated and 31.8 is
						// reported as 31.
						response = "The battery temperature is " + (int) activity.batteryTemperature + " degrees celsius";
					}

				} else if (inputList.contains("debug") || inputList.contains("debugging")) {
					if (inputList.contains("on")) {
						activity.setDebug(true);
						response = getDoneResponse();
					} else if (inputList.contains("off")) {
						activity.setDebug(false);
						response = getDoneResponse();
					} else {
						response = "Debugging is " + (activity.getDebug() ? " on " : " off ");
					}

				} else if (phrase.contains("save")) {

					if (phrase.contains("location")) {
					}

				} else if (phrase.contains("media")) {

					// Each keyword is a separate if, so several can run in order and the last one
					// sets the reply: "media play next" plays, then skips, and reports the skip.
					if (phrase.contains("play")) {
						response = MusicPlayerUtility.play(activity);
					}
					if (phrase.contains("toggle")) {
						response = MusicPlayerUtility.togglepause(activity);
					}
					if (phrase.contains("pause")) {
						response = MusicPlayerUtility.pause(activity);
					}
					if (phrase.contains("next")) {
						response = MusicPlayerUtility.next(activity);
					}
					if (phrase.contains("previous")) {
						response = MusicPlayerUtility.previous(activity);
					}
					if (phrase.contains("stop")) {
						response = MusicPlayerUtility.stop(activity);
					}

				} else if (phrase.contains("show")) {

					if (phrase.contains("location")) {

						MapUtility.open(activity, activity.currentLocation);
					}

				} else if (inputList.contains("read")) {

					// "messages" is tested before the email forms, and the subject variant before
					// plain email reading.
					if (phrase.contains("messages")) {

						String messages = "";
						Date now = new Date();
						messages += MessageUtility.readMessages(context, now);
						response = response + messages;

					} else if ((phrase.contains("e-mail") || phrase.contains("email")) && (phrase.contains("subject") || phrase.contains("subjects"))) {

						response = EmailUtility.readSubjects(activity);

					} else if (phrase.contains("e-mail") || phrase.contains("email") || phrase.contains("e-mails") || phrase.contains("emails")) {

						response = EmailUtility.readEmails(activity);

					} else if (inputList.contains("pdf")) {

						response = PDFUtility.read(activity);

					}

				} else if (phrase.contains("what is our address")) {

					// Uses the activity singleton rather than the activity argument, and sets no
					// reply text.
					LocationUtility.getLocationAddress(HAL9000Activity.getInstance());

				} else if (phrase.contains("who") && phrase.contains("is")) {

					// who is rules
					if (inputList.contains("peter") && inputList.contains("parker")) {
						response = "Spiderman";
					} else if ((inputList.contains("spider") && inputList.contains("man")) || inputList.contains("spiderman")) {
						response = "Peter Parker";
					}

				} else if (phrase.contains("where am i") || phrase.contains("where are we") || inputList.contains("location")) {

					// "on" and "off" switch automatic location reading, and off leaves an empty
					// reply; anything else converts the current location to a place name. Any
					// leftover phrase with a "location" token lands here.
					if (inputList.contains("on")) {
						activity.currentLocationRead = true;
						response = getDoneResponse();
					} else if (inputList.contains("off")) {
						activity.currentLocationRead = false;
					} else {
						response = LocationUtility.convertLocationToPlacename(context, activity.currentLocation);
					}

					// location Rules
				} else if (phrase.contains(" eiffel tower")) {

					// Each landmark key starts with a space, so it matches only when another word
					// comes before it in the phrase.
					response = " It is in Paris, France";

				} else if (phrase.contains(" colosseum") || phrase.contains(" coliseum")) {

					response = " It is in Rome, Italy";

				} else if (phrase.contains(" sky tower")) {

					response = " It is in Auckland, New Zealand";

				} else if (phrase.contains(" pyramids")) {

					response = " They are in Giza, Egypt";

				} else if (phrase.contains(" taj mahal")) {

					response = " It is in Agra, India";

				} else if (phrase.contains(" kremlin")) {

					response = " It is in Moscow, Russia";

				} else if (phrase.contains("tell me about")) {

					// The reply echoes the input as typed, ahead of the fixed text.
					response = inputString + " I am sorry I do not know about that";

				} else if (phrase.contains("how are you")) {

					response = inputString + " I am fine, thank you";

				} else if (phrase.contains("how do i get home")) {

					response = "Finding route home.";
					MapUtility.open(activity, activity.currentLocation);

				} else if (phrase.contains("description") || phrase.contains("maker")) {

					response = PhoneUtility.getDescription();

				} else if (phrase.contains("rdf")) {
					new DownloadWebPageTask(activity);
					SPARQLUtility.read(activity);
					response = "Performing semantic search";

				} else if (phrase.contains("okay")) {
					response = "";
					// Posts a fixed notification and returns an empty reply.
					activity.createNotification("HAL9000", "Test message");
				} else if (phrase.contains("stop")) {
					response = "OK";

				} else if (phrase.contains("how") && phrase.contains("many") && (phrase.contains("e-mail") || phrase.contains("email") || phrase.contains("e-mails") || phrase.contains("emails"))) {
					response = EmailUtility.countEmails(activity);
				} else if (phrase.contains("how") || phrase.contains("what") || phrase.contains("why") || phrase.contains("where")) {
					response = inputString + " I am sorry, I do not know";
				} else {
					response = inputString + " I am sorry, I do not understand";
				}

			}

			// Every chain branch ends here; a blank phrase returns the empty string set at the
			// start.
			return response;
		} catch (Exception e) {

			// Any exception from a rule, branch or helper lands here and becomes an apology plus
			// its message, so a failing command does not propagate to the caller.
			e.printStackTrace();

			response = "I am sorry, I could not process the input due to an internal error. " + (e.getMessage() != null ? e.getMessage() : "");

		}

		return response;
	}

	/**
	 * Picks one of four short acknowledgements at random for branches that have nothing specific
	 * to report.
	 */
	public static String getDoneResponse() {
		String response;
		// Math.random is in [0, 1), so the cast yields 0 to 3 with equal chance: 0.62 * 4 = 2.48
		// becomes 2, "Got it". The default case is never taken, but it gives response a value on
		// every path, as Java requires.
		switch ((int) (Math.random() * 4)) {
		case 0:
			response = "Done";
			break;
		case 1:
			response = "Check";
			break;
		case 2:
			response = "Got it";
			break;
		case 3:
			response = "OK";
			break;

		default:
			response = "OK";
			break;
		}
		return response;
	}

}
