/*
 * Runs a phone dialer screen. Keypad clicks, long-clicks and the slide-to-call control all go
 * through cmdButtonClick, which either edits the shown number through addKey2Display (tone,
 * vibration, contact lookup), starts a call, or steps through the call history. A static instance,
 * set in onCreate, lets the static methods, the swipe listener and the location timer reach the
 * live fragment. A sliding dock shows settings and a GPS location that refreshes every ten
 * seconds. News load on a background task called by method name and appear in a dialog once
 * onTaskComplete fires.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Space;
import android.widget.TableRow;
import android.widget.TextView;

import com.ncorti.slidetoact.SlideToActView;

import es.evtaria.burovozapp.EvtariaApp;
import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.entities.NewsDetail;
import es.evtaria.burovozapp.services.FcmBroadcastReceiver;
import es.evtaria.burovozapp.services.NewsReadState;

import java.util.ArrayList;

public class DialerFragment extends BaseFragment implements OnTaskCompleteListener, SlideToActView.OnSlideCompleteListener {

    private static final String TAG = DialerFragment.class.getSimpleName();


    /**
     * Once the number holds this many characters, further keys are not appended and a loud beep
     * plays instead.
     */
    private static final int MAX_PHONENUMBER_LENGTH = 14;



    private View view;


    /**
     * Set in onCreate; every static entry point checks it for null and does nothing before then.
     */
    private static DialerFragment instance = null;
    /**
     * Mirrors the displayed number; onResume restores it into the view and
     * onRequestPermissionsResult dials it after a permission prompt.
     */
    public String phoneNumber = "";
    public String contactName = "";

    private Animation newsAnimation;
    private TextView ctrlTxtPhoneNumber;
    private TextView ctrlTxtContact = null;
    private SlidingDrawer ctrlSlidingDrawer = null;

    private SoundPool soundPool;
    private SparseIntArray soundsMap;

    private ArrayList<NewsDetail> newsList;

    /**
     * Records a finished call in the shared history and clears the display by sending the "Z" key.
     */
    public static void callDoneOk(String _Number) {
        if (instance != null) {
            SearchHistory.getInstance().add(_Number);
            instance.addKey2Display("Z");
        }
    }

    public static DialerFragment getInstance() {
        return instance;
    }


    /**
     * Attached to the drawer content only while the drawer is open (see the open/close listeners),
     * so a tap on the content closes it.
     */
    public View.OnClickListener SlidingDrawerOnClickListener = (view -> ctrlSlidingDrawer.animateClose());
    /**
     * Interval equals duration, so only onFinish does work, ten seconds after start.
     * updateDockLocation cancels and restarts it, so each refresh schedules the next one until
     * onStop cancels it. It is static, so all instances share it.
     */
    private static final CountDownTimer locationTimer = new CountDownTimer(10000, 10000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            updateDockLocation();
        }
    };

    private ProgressTaskHandler mAsyncTaskManager;

    private SearchHistory callsHistory;

    /**
     * Maps key indexes to loaded sound ids: 0-9 are the digits, 10 is '#', and 11 serves '*', '+',
     * delete, clear and the overflow beep. Four streams let fast key presses overlap.
     */
    private void initSound(View view) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();

        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(audioAttributes)
                .build();
        soundsMap = new SparseIntArray();
        soundsMap.put(1, soundPool.load(view.getContext(), R.raw.i01, 1));
        soundsMap.put(2, soundPool.load(view.getContext(), R.raw.i02, 1));
        soundsMap.put(3, soundPool.load(view.getContext(), R.raw.i03, 1));
        soundsMap.put(4, soundPool.load(view.getContext(), R.raw.i04, 1));
        soundsMap.put(5, soundPool.load(view.getContext(), R.raw.i05, 1));
        soundsMap.put(6, soundPool.load(view.getContext(), R.raw.i06, 1));
        soundsMap.put(7, soundPool.load(view.getContext(), R.raw.i07, 1));
        soundsMap.put(8, soundPool.load(view.getContext(), R.raw.i08, 1));
        soundsMap.put(9, soundPool.load(view.getContext(), R.raw.i09, 1));
        soundsMap.put(0, soundPool.load(view.getContext(), R.raw.i00, 1));
        soundsMap.put(10, soundPool.load(view.getContext(), R.raw.ial, 1));
        soundsMap.put(11, soundPool.load(view.getContext(), R.raw.ip, 1));
    }

    /**
     * Strips the configured secondary-line prefix so the contact lookup sees the bare number. With
     * no prefix configured, the number is returned unchanged.
     */
    private String replaceSecondLinePrefix(String _PhoneNumber) {
        String customerSecondLinePrefix = EvtariaSettings.getInstance().getSecondaryLinePrefix();
        String response = _PhoneNumber;
        if (customerSecondLinePrefix != null && response.startsWith(customerSecondLinePrefix)) {
            response = response.substring(customerSecondLinePrefix.length());
        }
        return response;
    }

    /**
     * False after a call starts or a history entry is shown, so the next key replaces the number
     * instead of extending it; addKey2Display sets it back to true after every key.
     */
    private boolean numberEdition = true;

    public View.OnClickListener onClickListener = (view -> cmdButtonClick(view, false));
    private SlideToActView slideToCall;

    /**
     * Returning true consumes the long press, so the button's normal click does not fire as well.
     */
    public View.OnLongClickListener longClickController = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            cmdButtonClick(v, true);
            return true;
        }
    };

    /**
     * The view argument is not read. The task runs through ProgressTaskHandler, and the result
     * comes back in onTaskComplete, which fills nothing itself but relies on newsList already set
     * by the task.
     */
    public void getNewsAsync(View btnNews) {
        // "updateNewsList" is invoked by name when the task runs
        ReflectiveMethodTask methodToExecute = new ReflectiveMethodTask(getResources(), this, "updateNewsList", null);
        mAsyncTaskManager.execute(methodToExecute);
    }

    @Override
    public void onTaskComplete(ReflectiveMethodTask taskRunner) {
        // Only tasks for updateNewsList are handled; their result has already been stored in
        // newsList.
        if (taskRunner.getMethodName().equals("updateNewsList")) {
            // Display the loaded news
            showNews();
        }

    }

    private void requestAllPermissions() {
        // Making this explicit on start, once is done it won't ask again
        if (!EvtariaSettings.getInstance().isAndroidPermissions()) {
            // The flag is saved right after the request whatever the user answers, so the prompt
            // appears at most once per settings store.
            PermissionUtils.requestPermission(getActivity());
            EvtariaSettings.getInstance().setAndroidPermissions(true);
        }
    }

    /**
     * Order matters here: newsAnimation must be loaded before updateNewsIndicator, which starts or
     * cancels it, and mAsyncTaskManager must exist before the news button can trigger
     * getNewsAsync.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_dialer, container, false);

        FcmBroadcastReceiver tokenRequest = new FcmBroadcastReceiver();
        tokenRequest.requestToken();
        initSound(view);
        final Activity activity = getActivity();
        if (activity != null) {
            DisplayMetrics metrics = AppUtils.getScreenMetrics(activity);
            // The factor compares a 16:9 ratio with the screen's height/width. For 1080x2340, h/w
            // ≈ 2.167, so the factor ≈ 0.82. A 16:9 screen gives exactly 1.
            float displayAspectRatio = 1.77777778f / ((float) metrics.heightPixels / (float) metrics.widthPixels);
            Log.d(TAG, "Setting new aspect ratio with factor: " + displayAspectRatio);
            setAspectRatio(view, displayAspectRatio);
        }

        // Set view actions
        slideToCall = (SlideToActView) view.findViewById(R.id.slideToCall);
        slideToCall.setOnSlideCompleteListener(this);

        ctrlTxtPhoneNumber = view.findViewById(R.id.txtPhoneNumber);
        ctrlTxtContact = view.findViewById(R.id.txtContact);
        view.findViewById(R.id.B0).setOnClickListener(onClickListener);
        view.findViewById(R.id.B1).setOnClickListener(onClickListener);
        view.findViewById(R.id.B2).setOnClickListener(onClickListener);
        view.findViewById(R.id.B3).setOnClickListener(onClickListener);
        view.findViewById(R.id.B4).setOnClickListener(onClickListener);
        view.findViewById(R.id.B5).setOnClickListener(onClickListener);
        view.findViewById(R.id.B6).setOnClickListener(onClickListener);
        view.findViewById(R.id.B7).setOnClickListener(onClickListener);
        view.findViewById(R.id.B8).setOnClickListener(onClickListener);
        view.findViewById(R.id.B9).setOnClickListener(onClickListener);
        view.findViewById(R.id.Bs).setOnClickListener(onClickListener);
        view.findViewById(R.id.Bd).setOnClickListener(onClickListener);
        // In debug mode the contact line shows a debug marker until a number is typed.
        setTxtContactName(EvtariaSettings.getInstance().isDebugMode() ? getResources().getString(R.string.debug_string) : "");
        callsHistory = SearchHistory.getInstance();

        // The background is cast to GradientDrawable; on debuggable builds the keypad and text
        // areas get a distinct tint.
        GradientDrawable d = (GradientDrawable) ((RelativeLayout) view.findViewById(R.id.button_layout_wrapper)).getBackground();
        if (EvtariaApp.isDebuggable()) {
            d.setColor(Color.rgb(150, 120, 99));
            ((RelativeLayout) view.findViewById(R.id.Ltxt)).setBackgroundColor(Color.rgb(150, 120, 99));
        }


        ctrlSlidingDrawer = (SlidingDrawer) view.findViewById(R.id.dockSlidingDrawer);
        // Adding the content click listener only while open keeps taps on the closed drawer from
        // calling animateClose.
        ctrlSlidingDrawer.setOnDrawerOpenListener(() -> ctrlSlidingDrawer.getContent().setOnClickListener(SlidingDrawerOnClickListener));
        ctrlSlidingDrawer.setOnDrawerCloseListener(() -> ctrlSlidingDrawer.getContent().setOnClickListener(null));

        //Long Clicks
        view.findViewById(R.id.B0).setOnLongClickListener(longClickController);
        view.findViewById(R.id.Bd).setOnLongClickListener(longClickController);
        view.findViewById(R.id.Bs).setOnLongClickListener(longClickController);
        mAsyncTaskManager = new ProgressTaskHandler(view.getContext(), this);
        newsAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotatingbutton);

        updateNewsIndicator();

        ImageView imgNews = view.findViewById(R.id.btnNews);
        imgNews.setOnClickListener(v -> getNewsAsync(null));

        GestureDetector gdt = new GestureDetector(getActivity(), new SwipeGestureListener());

        // Swipes on the number field step through the call history via SwipeGestureListener.
        ctrlTxtPhoneNumber.setOnTouchListener((v, event) -> gdt.onTouchEvent(event));
        requestAllPermissions();
        return view;
    }


    public void addKey2Display(String _Key) {
        // Siempre que se escribe una tecla, reseteamos la búsqueda en el histórico.
        callsHistory.resetIndex();
        if (_Key == null || _Key.length() == 0) {
            return;
        }

        // Only the first character chooses the branch, but the whole key string is appended in the
        // default case.
        final char keyCode = _Key.charAt(0);
        String _PhoneNumber = ctrlTxtPhoneNumber.getText().toString();
        switch (keyCode) {
            // 'D' removes the last character; on an empty number it does nothing and plays no
            // sound.
            case 'D':
                if (!_PhoneNumber.equals("")) {
                    playSound(11, 0.5f);
                    _PhoneNumber = _PhoneNumber.substring(0, _PhoneNumber.length() - 1);
                }
                break;
            // 'Z' clears the number; the beep plays only if there was something to clear.
            case 'Z':
                if (!("".equals(_PhoneNumber))) {
                    playSound(11, 1.5f);
                }
                _PhoneNumber = "";
                break;
            default:
                // After a call or a history recall, the first new key starts a fresh number.
                if (!numberEdition) {
                    _PhoneNumber = "";
                }
                if (_PhoneNumber.length() < MAX_PHONENUMBER_LENGTH) {
                    // Mientras haya sitio se añade la tecla.
                    _PhoneNumber += _Key;
                    // Any key other than '#', '*' or '+' must be a single digit, since its sound
                    // index comes from parseInt. For example, "7" plays sound 7 and '#' plays
                    // sound 10.
                    int soundIndex = keyCode == '#' ? 10 :
                            (keyCode == '*' || keyCode == '+') ? 11 :
                                    Integer.parseInt(_Key);
                    playSound(soundIndex, 0.5f);
                } else {
                    // Si el número es demasiado largo, se alerta emitiendo un beep ruidoso.
                    playSound(11, 1.5f);
                }
                break;
        }

        // The view, phoneNumber and contactName are updated together after every key, so they
        // always agree.
        numberEdition = true;
        ctrlTxtPhoneNumber.setText(_PhoneNumber);
        phoneNumber = _PhoneNumber;
        setContactName(phoneNumber);
    }


    /**
     * An open dock is closed first. The view's tag picks the action; onSlideComplete passes the
     * slider itself, so its tag is routed the same way.
     */
    public void cmdButtonClick(View view, boolean isLongClick) {

        if (ctrlSlidingDrawer.isOpened())
            ctrlSlidingDrawer.close();

        String _ButtonTag = view.getTag().toString();
        if (_ButtonTag.equals("CALL")) {
            String _Number = ctrlTxtPhoneNumber.getText().toString();
            // Without permission, the rationale is shown and the call is dropped here;
            // onRequestPermissionsResult later dials phoneNumber if the user grants it.
            if (_Number.isEmpty()) {
                return;
            }
            // Check Permissions First
            if (!PermissionUtils.hasPermission(getContext())) {
                PermissionUtils.showPermissionRationale(this);
                return;
            }
            CallFlow.startCallFlow(getActivity(), _Number, contactName);
            numberEdition = false;
        } else if (_ButtonTag.equals("RECALL")) {
            if (isLongClick) {
                AppUtils.ButtonType btnYES = AppUtils.ButtonType.YES;
                AppUtils.ButtonType btnNO = AppUtils.ButtonType.NO;
                // Either answer clears the display, but only the positive button empties the
                // history.
                AppUtils.showConfirmDialog(getActivity(), null,
                        getResources().getString(R.string.lbl_reset_history),
                        btnYES, btnNO, (dialog, id) -> {
                            dialog.cancel();
                            if (id == DialogInterface.BUTTON_POSITIVE) {
                                callsHistory.clear();
                            }
                            addKey2Display("Z");
                        });
            } else {
                // A short press on recall steps to the previous entry, like a rightward swipe.
                showCallsHistory(true);
            }
        } else {
            // A long press on 0 types '+', and a long press on delete clears the whole number.
            if (_ButtonTag.equals("0") && isLongClick) {
                _ButtonTag = "+";
            } else if (_ButtonTag.equals("DELETE") && isLongClick) {
                _ButtonTag = "Z";
            }
            addKey2Display(_ButtonTag);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onCreateView, so static callers can see the instance
        // before its views exist and must check view fields too.
        instance = this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The sound pool made with this view is released with it.
        soundPool.release();
        // A null drawer makes updateDockLocation return early, so the static timer cannot update
        // views that were torn down.
        ctrlSlidingDrawer = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission result is checked, and only when phoneNumber is a valid
        // number, taken as the call that was held back.
        if (requestCode == PermissionUtils.REQUEST_CODE && StringUtils.isValidPhoneNumber(phoneNumber)) {
            // Received permission result for an enqueued call
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permissions granted to requestCode: " + requestCode);
                // Call
                CallFlow.startCallFlow(getActivity(), phoneNumber, contactName);
                numberEdition = false;
            } else {
                Log.i(TAG, "Permissions denied to requestCode: " + requestCode);
                // Permission request was denied.
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dock is refreshed from the settings on every resume. Location tracking starts here
        // and is stopped in onStop.
        setDockValues();
        // Resume location updates
        LocationTracker.getInstance().start();
        ctrlTxtPhoneNumber.setText(phoneNumber);
        setContactName(phoneNumber);
    }

    /**
     * Each of the four settings gets its text and icon from EvtariaSettings, and the GPS row is
     * refreshed from the tracker's last fix.
     */
    private void setDockValues() {

        EvtariaSettings settings = EvtariaSettings.getInstance();

        TextView ctrlTxtMonitor = view.findViewById(R.id.txtMonitorSetting);
        ctrlTxtMonitor.setText(settings.getSetting(EvtariaSettings.SettingKey.monitor));
        TextView ctrlTxtCli = view.findViewById(R.id.txtCliSetting);
        ctrlTxtCli.setText(settings.getSetting(EvtariaSettings.SettingKey.presentationNumber));
        TextView ctrlTxtLocution = view.findViewById(R.id.txtLocutionSetting);
        ctrlTxtLocution.setText(settings.getSetting(EvtariaSettings.SettingKey.locution));
        TextView ctrlTxtCertifyCall = view.findViewById(R.id.txtCertifyCallSetting);
        ctrlTxtCertifyCall.setText(settings.getSetting(EvtariaSettings.SettingKey.certifyCallAttemps));

        ImageView ctrlImgMonitor = view.findViewById(R.id.imgMonitorSetting);
        ctrlImgMonitor.setImageResource(settings.getResourceId(EvtariaSettings.SettingKey.monitor));

        ImageView ctrlImgCli = view.findViewById(R.id.imgCliSetting);
        ctrlImgCli.setImageResource(settings.getResourceId(EvtariaSettings.SettingKey.presentationNumber));

        ImageView ctrlImgLocution = view.findViewById(R.id.imgLocutionSetting);
        ctrlImgLocution.setImageResource(settings.getResourceId(EvtariaSettings.SettingKey.locution));

        ImageView ctrlImgCertifyCall = view.findViewById(R.id.imgCertifyCallSetting);
        ctrlImgCertifyCall.setImageResource(settings.getResourceId(EvtariaSettings.SettingKey.certifyCallAttemps));

        updateDockLocation(LocationTracker.getInstance().getLastFix());
    }

    /**
     * Walks the view tree recursively and changes only Space views, giving each a zero width and a
     * weight of 3.75 - (1 - factor); a factor of 0.82 gives about 3.57. Any exception is printed
     * so layout tuning cannot abort onCreateView.
     */
    private void setAspectRatio(View rootView, float factor) {
        try {
            if (rootView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) rootView;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setAspectRatio(viewGroup.getChildAt(i), factor);
                }
            } else if (rootView instanceof Space) {
                Space s = (Space) rootView;
                TableRow.LayoutParams l = new TableRow.LayoutParams(
                        0,
                        TableRow.LayoutParams.WRAP_CONTENT,
                        3.75f - (1 - factor));
                s.setLayoutParams(l);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setContactName(String phoneNumber) {
        String number = replaceSecondLinePrefix(phoneNumber);
        // Numbers shorter than nine characters after prefix removal skip the lookup. A null lookup
        // result becomes an empty name.
        String contactName = number.length() < 9 ? "" : ContactLookup.getInstance().getContactName(number);
        this.contactName = contactName != null ? contactName : "";
        setTxtContactName(this.contactName);

    }

    private void setTxtContactName(String name) {
        // contactName is only updated while the contact view exists.
        if (ctrlTxtContact != null) {
            ctrlTxtContact.setText(name);
            this.contactName = name;
        }
    }

    /**
     * prev selects previous(), otherwise next(). A null from the history leaves the display
     * unchanged. The text is set only when the animation ends, from callsHistory.current(), and
     * one animation object drives both text views.
     */
    public void showCallsHistory(boolean prev) {
        if (ctrlTxtPhoneNumber == null)
            return;
        String newNumber = prev ? callsHistory.previous() : callsHistory.next();

        if (newNumber != null) {
            final Animation fadeInAnimation = AnimationUtils.loadAnimation(instance.getActivity(),
                    prev ? R.anim.history_prev : R.anim.history_next);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    String newNumber = callsHistory.current();
                    ctrlTxtPhoneNumber.setText(newNumber);
                    setContactName(newNumber);
                }
            });
            ctrlTxtPhoneNumber.startAnimation(fadeInAnimation);
            ctrlTxtContact.startAnimation(fadeInAnimation);
            numberEdition = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the refresh cycle and location tracking; onResume starts tracking again, and the
        // next dock update restarts the timer.
        locationTimer.cancel();
        LocationTracker.getInstance().stop();
    }

    public static void updateDockLocation() {
        updateDockLocation(LocationTracker.getInstance().getLastFix());
    }

    /**
     * Cancelling before starting keeps only one refresh pending. The text and icon both come from
     * EvtariaSettings for the same fix.
     */
    public static void updateDockLocation(GpsFix gpsFix) {
        if (instance == null || instance.ctrlSlidingDrawer == null)
            return;
        locationTimer.cancel();
        EvtariaSettings settings = EvtariaSettings.getInstance();
        String location = EvtariaSettings.localize(EvtariaSettings.SettingKey.gpsLocation, gpsFix);
        // Update Views
        TextView ctrlTxtLocation = instance.ctrlSlidingDrawer.findViewById(R.id.txtGpsLocation);
        ctrlTxtLocation.setText(location);
        ImageView ctrlImgLocation = instance.ctrlSlidingDrawer.findViewById(R.id.imgGpsLocation);
        ctrlImgLocation.setImageResource(settings.resourceIdFor(EvtariaSettings.SettingKey.gpsLocation, gpsFix));
        locationTimer.start();
    }

    /**
     * Runs on the background task through ReflectiveMethodTask; the list returned by loadNews
     * replaces whatever was there.
     */
    private void updateNewsList() {
        if (newsList == null) {
            newsList = new ArrayList<>();
        } else
            newsList.clear();
        newsList = NewsReadState.getInstance().loadNews();

    }

    /**
     * Needs updateNewsList to have run first so newsList is not null. An empty list shows nothing;
     * otherwise the news are marked as fetched and the indicator is refreshed.
     */
    private void showNews() {
        if (!newsList.isEmpty()) {
            String title = getResources().getString(R.string.news_title);
            new NewsDialog(getActivity(), title, newsList).show();
            NewsReadState.getInstance().onNewsFetched(newsList);
            updateNewsIndicator();
        }
    }

    /**
     * The vibration value is the index plus 10, so sound 11 passes 22. The second argument goes to
     * SoundPool.play as the playback rate while both channels play at full volume, so 1.5f gives a
     * faster beep than 0.5f.
     */
    public void playSound(int index, float volume) {

        if (getContext() != null)
            AppUtils.vibrate(getContext(), index + 10);
        soundPool.play(soundsMap.get(index), 1, 1, 1, 0, volume);
    }


    /**
     * Static, so it reaches the fragment through the shared instance.
     */
    public static class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        public String swipeDirection = null;
        static final int SWIPE_MIN_DISTANCE = 120;

        public SwipeGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // force to gather all motion events
            return true;
        }

        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent upEvent,
                               float velocityX, float velocityY) {
            swipeDirection = null;
            try {
                // Only horizontal travel over 120 px counts. From x=100 to x=300 the difference is
                // 200, a right swipe, which shows the previous entry; a difference of 80 is
                // ignored. Errors are logged and the event is still consumed.
                final float difference = upEvent.getX()
                        - downEvent.getX();
                if (Math.abs(difference) > SWIPE_MIN_DISTANCE) {
                    if (difference > 0) {
                        swipeDirection = "R";
                    } else {
                        swipeDirection = "L";
                    }
                }
                if (swipeDirection != null) {
                    instance.showCallsHistory(swipeDirection.equals("R") || swipeDirection.equals("D"));
                }
            } catch (Exception exception) {
                Log.e("Fling", "There was an error processing the Fling event:" + exception.getMessage());
            }
            return true;
        }
    }

    @Override
    public void onSlideComplete(SlideToActView slideToActView) {
        // The slider is reset before the call is handled, so it is ready again even if the call is
        // refused.
        slideToCall.resetSlider();
        cmdButtonClick(slideToActView, false);
    }

    /**
     * Empty hides the button. Pending starts the rotating animation and returns without touching
     * visibility. Read stops the rotation, fades the button in and leaves it visible.
     */
    public void updateNewsIndicator() {
        ImageView imgNews = view.findViewById(R.id.btnNews);
        int visibility = View.VISIBLE;

        switch (NewsReadState.getInstance().getState()) {
            case Empty:
                visibility = View.INVISIBLE;
                break;
            case Pending:
                imgNews.startAnimation(newsAnimation);
                return;
            case Read:
                newsAnimation.cancel();
                newsAnimation.reset();
                imgNews.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.fadein));
                break;
        }
        imgNews.setVisibility(visibility);
    }

}
