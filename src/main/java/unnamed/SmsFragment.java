/*
 * Fragment for composing and sending an SMS prefixed with a fixed header to a typed recipient,
 * with a contact picker behind a permission check. An input filter cuts the message at the first
 * character outside two fixed sets. After each edit a watcher weighs the text, trims it to the
 * limit, and shows the weight and the number of parts, header included. Send is enabled only for a
 * valid message and a non-empty phone field; sending goes through EvtariaService, after an
 * optional choice between primary and secondary line. Views are static fields assigned in
 * onCreateView, which the static counter helpers rely on.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.services.EvtariaService;

public class SmsFragment extends BaseFragment {

	private static final String TAG = SmsFragment.class.getSimpleName();

	// SMS-specific
	private static final int CHARS_PER_SINGLE_MESSAGE = 160;
	/**
	 * Characters per part once a message is split; calculateSMSCount divides by this whenever the
	 * total exceeds 160.
	 */
	private static final int CHARS_PER_MULTI_MESSAGE = 153;
	private static final int MAX_MESSAGES_PER_MULTI_MESSAGE = 10;
	private static final String HEADER_MESSAGE = "SMS CERTIFICADO\n";
	/**
	 * 10 parts of 153 characters allow 1530 characters in total, header included.
	 */
	private static final int MAX_CHARACTERS_PER_MESSAGE_WITH_HEADER = (MAX_MESSAGES_PER_MULTI_MESSAGE * CHARS_PER_MULTI_MESSAGE);
	/**
	 * Room left for typed text: 1530 minus the 16-character header gives 1514.
	 */
	private static final int MAX_CHARACTERS_PER_MESSAGE_WITHOUT_HEADER = (MAX_CHARACTERS_PER_MESSAGE_WITH_HEADER - HEADER_MESSAGE.length());
	/**
	 * Each of these weighs one unit; validateSmsCharacters accepts any mix of these and the
	 * extended set.
	 */
	private static final List<Character> PERMITED_CHARACTERS = new ArrayList<Character>(
			Arrays.asList(' ', '@', '(', '4', 'L', 'W', 'h', 's', 'Ú', 'ù', '\n', ')', '5', 'A', 'M', 'X', 'i', 't', 'á', '\r', '*', '6',
					'B', 'N', 'Y', 'j', 'u', 'é', 'Ç', '+', '7', 'C', 'Ñ', 'Z', 'k', 'v', 'í', ',', '8', 'D', 'O', '¿', 'l', 'w', 'ó', '!', '-',
					'9', 'E', 'P', 'a', 'm', 'x', 'ú', '"', '.', ':', 'F', 'Q', 'b', 'n', 'y', 'Ü', '#', '/', ';', 'G', 'R', 'c', 'ñ', 'z', 'ü',
					'$', '0', '<', 'H', 'S', 'd', 'o', 'Á', 'à', '%', '1', '=', 'I', 'T', 'e', 'p', 'É', 'è', '&', '2', '>', 'J', 'U', 'f', 'q',
					'Í', 'ì', '\'', '3', '?', 'K', 'V', 'g', 'r', 'Ó', 'ò', 'ç'));
	/**
	 * Each of these weighs two units in countCharacters, but is still allowed in a message.
	 */
	private static final List<Character> EXTENDED_CHARACTERS = new ArrayList<Character>(Arrays.asList('[', ']', '\\', '^', '{', '}', '|', '~',
			'€'));

	/**
	 * Shared recipient number: onResume copies it into the phone field and cleanView clears it, so
	 * a value stored here shows up when the fragment resumes.
	 */
	public static String recipient = "";
	private String resultService = "";

	/**
	 * Held statically and reassigned on every onCreateView, so the most recently created view owns
	 * them.
	 */
	private static EditText txtPhone = null;
	private static Button btnAddressBook = null;
	private static TextView textViewCharacters = null;

	private static EditText txtMessage = null;
	private static Button btnSendSms = null;

	/**
	 * Regex built once by validateSmsCharacters and then reused by every instance.
	 */
	private static String patternSms = null;
	// Counter text with placeholders W (characters), X (max characters), Y (SMS count) and Z (max SMS)
	private static String charactersCounterLabel = null;
	private EvtariaSettings conf = null;
	private String phoneNumber = null;

	private Activity activity = null;

	/**
	 * Elapsed-realtime time of the last accepted send tap, used for the 3-second guard.
	 */
	private long mLastClickTime = 0;

	/**
	 * Calculate the number of SMS messages require
	 * 
	 */
	private static int calculateSMSCount(int inputCharCount) {
		// Up to 160 units gives one message; above that, parts of 153 are counted and rounded up:
		// 161 gives 2, 306 gives 2, 307 gives 3.
		return inputCharCount <= CHARS_PER_SINGLE_MESSAGE ? 1 : (int) Math.ceil(((double) inputCharCount / (double) CHARS_PER_MULTI_MESSAGE));
	}

	private void cleanView() {
		// Setting both fields to empty also fires their watchers; the message watcher then
		// recounts 0 units and keeps send disabled, because an empty message fails validation.
		textViewCharacters.setText(charactersCounterLabel.replaceFirst("W", "0").replaceFirst("X", "" + MAX_CHARACTERS_PER_MESSAGE_WITHOUT_HEADER)
				.replaceFirst("Y", "1").replaceFirst("Z", "" + MAX_MESSAGES_PER_MULTI_MESSAGE));
		SmsFragment.recipient = "";
		txtPhone.setText("");
		txtMessage.setText("");
		btnSendSms.setEnabled(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.sms_fragment, container, false);

		conf = EvtariaSettings.getInstance();

		activity = getActivity();
		// Resize the layout when the keyboard is shown
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		txtPhone = (EditText) rootView.findViewById(R.id.txtPhoneNumber);
		textViewCharacters = (TextView) rootView.findViewById(R.id.textViewCharacters);
		txtMessage = (EditText) rootView.findViewById(R.id.txtMessageText);
		btnAddressBook = (Button) rootView.findViewById(R.id.btnAddressBook);
		btnSendSms = (Button) rootView.findViewById(R.id.btnSendSms);

		txtPhone.setHint(R.string.sms_hint_recipient_field);
		txtMessage.setHint(R.string.sms_hint_message_field);

		// The label template must be loaded before any counter update, because every counter write
		// fills its placeholders.
		charactersCounterLabel = getString(R.string.sms_label_characters_counter);
		textViewCharacters.setText(charactersCounterLabel.replaceFirst("W", "0").replaceFirst("X", "" + MAX_CHARACTERS_PER_MESSAGE_WITHOUT_HEADER)
				.replaceFirst("Y", "1").replaceFirst("Z", "" + MAX_MESSAGES_PER_MULTI_MESSAGE));
		btnSendSms.setEnabled(false);

		btnAddressBook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Check if we have read contacts permission
				if (!PermissionUtils.hasContactPermission(getActivity().getApplicationContext()))
					PermissionUtils.requestContactPermission(SmsFragment.this);
				else
					ContactPicker.pickContact(getActivity(), 1347);
			}
		});

		// InputFilter to check alphabet permitted characters for small sms
		// messages.
		InputFilter filter = new InputFilter() {
			// Scans the inserted range and stops at the first rejected character. Null keeps the
			// edit unchanged; otherwise only the accepted prefix is inserted, so pasting "ab_c"
			// inserts "ab".
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				boolean keepOriginal = true;
				StringBuilder sb = new StringBuilder(end - start);
				for (int i = start; i < end; i++) {
					char character = source.charAt(i);
					if (validateSmsCharacters(Character.toString(source.charAt(i)))) {
						sb.append(character);
					} else {
						keepOriginal = false;
						break;
					}
				}
				if (keepOriginal) {
					return null;
				} else {
					if (source instanceof Spanned) {
						SpannableString sp = new SpannableString(sb);
						// Carries the source's spans over the kept prefix when the input is styled
						// text.
						TextUtils.copySpansFrom((Spanned) source, start, start + sb.length(), null, sp, 0);
						return sp;
					} else {
						return sb;
					}

				}
			}
		};

		// setFilters replaces any filters already on the field, so this filter is the only one
		// applied.
		txtMessage.setFilters(new InputFilter[] { filter });
		txtMessage.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// When trimming is needed, this calls setText, which re-enters this watcher once;
				// the second pass finds nothing to trim and stops.
				updateCharacterCounters(txtMessage);
				// The pattern needs at least one character, so an empty message keeps send
				// disabled, as does an empty phone field.
				btnSendSms.setEnabled(validateSmsCharacters(txtMessage.getText().toString()) && txtPhone.getText().length() > 0);
			}
		});

		txtPhone.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Same rule as in the message watcher, so editing either field re-evaluates the
				// button.
				btnSendSms.setEnabled(validateSmsCharacters(txtMessage.getText().toString()) && txtPhone.getText().length() > 0);
			}
		});

		Button btnClear = (Button) rootView.findViewById(R.id.btnClearSms);
		btnClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cleanView();
			}

		});

		btnSendSms.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Prevent double tap click behavior
				if ((SystemClock.elapsedRealtime() - mLastClickTime) < 3000)
					return;

				mLastClickTime = SystemClock.elapsedRealtime();

				// Defaults to the primary line; a choice made in the dialog below replaces it.
				phoneNumber = conf.getPhoneNumber();

				// When a secondary line prefix is configured, sendSms runs from the dialog
				// callback rather than directly, once the user has picked a line.
				if (conf.getSecondaryLinePrefix() != null) {

					EvtariaSettings settings = EvtariaSettings.getInstance();
					AppUtils.showTwoLabelDialog(activity, null, activity.getResources().getString(R.string.call_message_use_any_phone_number),
							settings.getPhoneNumber(), settings.getSecondaryLineNumber(), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// The negative button selects the secondary line; any other
									// button selects the primary one.
									if (which == DialogInterface.BUTTON_NEGATIVE)
										phoneNumber = conf.getSecondaryLineNumber();
									else
										phoneNumber = conf.getPhoneNumber();
									sendSms();
									dialog.cancel();
								}
							});
				} else
					sendSms();
			}
		});

		return rootView;
	}

	/**
	 * Count the characters used in the message texts.
	 * 
	 * @param characters
	 * @return total characters
	 */
	private static int countCharacters(CharSequence characters) {
		int total = 0;
		for (int i = 0; i < characters.length(); i++) {
			Character c = characters.charAt(i);
			// Extended characters weigh two units and all others one, so "a€b" gives 1 + 2 + 1 =
			// 4.
			if (EXTENDED_CHARACTERS.contains(c)) {
				total += 2;
			} else {
				total += 1;
			}
		}
		return total;
	}

	private void sendSms() {
		// Passes the chosen sending line, the typed recipient and the message text; the returned
		// string is shown unchanged in the result dialog.
		resultService = EvtariaService.getInstance().sendSms(phoneNumber, txtPhone.getText().toString(), txtMessage.getText().toString());
		AppUtils.showSimpleDialog(activity, "Resultado", resultService, AppUtils.ButtonType.ACCEPT);
		// The transaction list is reset and the form cleared after every attempt, whatever text
		// the service returned.
		TransactionListFragment.resetList();
		cleanView();
	}

	/**
	 * Count, calculate and update all counters
	 * 
	 */
	private static void updateCharacterCounters(EditText editTextMessage) {
		String editTextValue = editTextMessage.getText().toString();
		int characterCount = countCharacters(editTextValue);

		// Prevent more characters than allowed
		while (characterCount > MAX_CHARACTERS_PER_MESSAGE_WITHOUT_HEADER) {
			// Trims one character at a time from the end and subtracts its 1 or 2 units until the
			// weight fits 1514; 1513 letters followed by '€' weigh 1515, so the '€' is dropped.
			characterCount -= countCharacters(editTextValue.substring(editTextValue.length() - 1));
			if (editTextValue.length() > 1)
				editTextValue = editTextValue.substring(0, editTextValue.length() - 1);
		}

		// Text is rewritten, with the cursor moved to the end, only when trimming removed
		// something.
		if (!editTextMessage.getText().toString().equals(editTextValue)) {
			editTextMessage.setText(editTextValue);
			editTextMessage.setSelection(editTextValue.length());
		}

		// The header length is added before counting parts: 144 typed units make 160 and one SMS,
		// while 145 make 161 and two.
		int smsCount = calculateSMSCount(characterCount + HEADER_MESSAGE.length());

		// Shows the weighted count rather than the raw length, so each extended character counts
		// double here.
		textViewCharacters.setText(charactersCounterLabel.replaceFirst("W", "" + characterCount)
				.replaceFirst("X", "" + MAX_CHARACTERS_PER_MESSAGE_WITHOUT_HEADER).replaceFirst("Y", "" + smsCount)
				.replaceFirst("Z", "" + MAX_MESSAGES_PER_MULTI_MESSAGE));
	}

	/**
	 * Check which alphabet characters are allowed.
	 * 
	 * @param input
	 * @return true/false
	 */
	private boolean validateSmsCharacters(String input) {

		if (patternSms == null) {
			// Quoting each character makes regex metacharacters such as '[', '^' or '\\' match
			// literally inside the character class.
			for (Character c : PERMITED_CHARACTERS)
				patternSms += Pattern.quote(Character.toString(c));
			for (Character c : EXTENDED_CHARACTERS)
				patternSms += Pattern.quote(Character.toString(c));

			patternSms = "^[" + patternSms + "]+$";
		}

		// The cached pattern string is compiled again on every call; one disallowed character
		// anywhere rejects the whole input.
		Pattern pattern = Pattern.compile(patternSms);
		Matcher matcher = pattern.matcher(input);
		return matcher.matches();

	}

	/**
	 * Clear soft input keyboard
	 * 
	 */
	public void onPause() {
		// Hides the keyboard for both fields before the fragment pauses.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtMessage.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(txtPhone.getWindowToken(), 0);
		super.onPause();
	}

	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Check if a response to a contact permission request
		if (requestCode == PermissionUtils.REQUEST_CODE) {
			// Check if the permission is granted
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.i(TAG, "Permissions granted");
				ContactPicker.pickContact(getActivity(), 1347);
			} else {
				Log.i(TAG, "Permissions denied");
			}
		}
	}

	@Override
	public void onResume() {
		// Runs on every resume, which fires the phone watcher and updates the send button for the
		// restored number.
		txtPhone.setText(SmsFragment.recipient);
		super.onResume();
	}
}
