/*
 * Runs a Bluetooth control screen. It opens an RFCOMM link to the device whose MAC address is
 * stored in preferences, sends command packets chosen by integer menu codes, and paints level and
 * warning indicators from the frames it receives. In onResume a ConnectThread connects and posts
 * the outcome to messageHandler. On success the handler gives the socket to a ConnectedThread,
 * which copies incoming bytes into receiveBuffer; the handler then finds frames there, checks
 * their checksums and dispatches them by a four-byte id. statusRunnable polls once a second and
 * works as a watchdog through the shared countdown, which every received chunk resets. onStop
 * tears the link down and finishes the activity unless the settings screen was opened.
 */
package com.garrera.hwhtowableapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.Ostermiller.util.CircularByteBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements CommandListener so that callers can route integer codes into sendCommand. UI work
 * runs on the main thread, while the connect, read and resend loops each run on their own thread.
 * These threads share the fields below without any locking.
 */
public class MainActivity extends Activity implements CommandListener {

    String versionName = "";
    String logTag = "debugging";
    private BluetoothAdapter bluetoothAdapter = null;
    private BluetoothDevice remoteDevice = null;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    /**
     * Bridge between threads: the reader thread writes each chunk it gets from the socket into
     * this 1024-byte ring. messageHandler drains it on the main thread once more than 80 bytes are
     * waiting.
     */
    public CircularByteBuffer receiveBuffer = new CircularByteBuffer(1024,true);
    /**
     * Service UUID passed to createRfcommSocketToServiceRecord when ConnectThread builds its
     * socket.
     */
    private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Mode flags that pairs of codes in sendCommand set and clear without sending anything.
     * warningsOn also decides whether messageHandler updates the indicator views, and the receive
     * path turns it off when those views are missing.
     */
    boolean roomSensorsOn = false;
    boolean levelingOn = false;
    boolean warningsOn = false;
    boolean landingJackOn = false;
    boolean jackExtendOn = false;
    /**
     * Each of these is set when that room's air-seal deflate code is sent, and cleared by that
     * room's exit-menu code.
     */
    boolean room1Deflating = false;
    boolean room2Deflating = false;
    boolean room3Deflating = false;
    boolean room4Deflating = false;
    boolean room5Deflating = false;
    boolean room6Deflating = false;
    /**
     * Step and step-cover flags are toggled by codes 1/62 and 61/63. elevatorActive is set by code
     * 68 and cleared by 72.
     */
    boolean stepFlag = false;
    boolean elevatorActive = false;
    boolean stepCoverFlag = false;
    /**
     * Loaded from preferences in onResume. When true, a warning light whose secondary flag is 1 is
     * drawn purple instead of red.
     */
    boolean techMode = false;
    /**
     * Set to true once warningFragment is added in onCreate, and to false when the main-menu code
     * removes it.
     */
    boolean warningFragShown = false;
    /**
     * Set when the settings screen is launched so that onStop keeps this activity alive. It is
     * cleared in messageHandler when a connection is established.
     */
    boolean returningFromSettings = false;
    /**
     * ConnectedThread.close sets this just before the app closes the socket itself. The read
     * failure that follows therefore does not raise the connection-lost dialog. onResume clears it
     * again.
     */
    boolean connectionDialogDismissed = false;
    /**
     * Latest decoded contents of received frames. The commandId of each object is the frame id
     * that messageHandler compares against.
     */
    WarningFragment warningFragment = new WarningFragment();
    Packet8Fields warningLightState = new Packet8Fields();
    Packet4Fields levelState = new Packet4Fields();
    Packet2Fields pgnState = new Packet2Fields();
    //thread that keeps resending the active command every 500 ms
    Thread jackThread;
    /**
     * These hold the packets of the current sendCommand call. They are replaced by fresh objects
     * at the start of every call, so a running sender keeps its own earlier object.
     */
    Packet6Fields stepPacket;
    Packet9Fields jackPacket;
    PublicPacket9Fields levelPacket;
    /**
     * Watchdog counter. statusRunnable decrements it on each one-second tick and closes the link
     * at 0, and messageHandler resets it to 5 on connect and on every received chunk. About five
     * polls without any reply therefore end the connection. Being static, it is shared by all
     * instances of the activity.
     */
    static int countdown = 5;
    // Dialog boxes
    AlertDialog connectionLostDialog;
    AlertDialog connectFailedDialog;
    AlertDialog connectingDialog;
    ProtocolConstants statusData = new ProtocolConstants();
    Button autoLevelButton;
    Button autoStoreButton;
    /**
     * Alpha fades from opaque to clear, used to blink the auto level and auto store buttons. They
     * are configured again on each fast broadcast frame, but started only when the matching
     * blinking flag is false.
     */
    final Animation lightBlinkAnimation = new AlphaAnimation(1.0f,0.0f);
    final Animation storeBlinkAnimation = new AlphaAnimation(1.0f,0.0f);
    /**
     * Record whether each button's animation is running. Repeated frames reporting the same state
     * then do not restart it, which would reset its phase.
     */
    boolean autoLevelBlinking = false;
    boolean autoStoreBlinking = false;
    /**
     * Created with the activity on the main thread, so statusRunnable runs there alongside
     * sendCommand and messageHandler.
     */
    Handler uiHandler = new Handler();
    /**
     * Builds the frame that statusRunnable writes once a second.
     */
    PacketBuilder statusPoller = new PacketBuilder();
    /**
     * Status poll plus watchdog. While a ConnectedThread exists, each tick writes the poll frame,
     * reposts itself for one second later and counts down. When no thread exists it stops
     * reposting. Trace from a fresh connect with no replies: countdown goes 5, 4, 3, 2, 1, 0 over
     * five ticks. On the fifth tick it reaches 0 and both threads are closed and dropped.
     */
    final Runnable statusRunnable = new Runnable() {
        @Override
        public void run() {
            if(connectedThread != null) {
                connectedThread.write2(statusPoller.buildFrame());
                // The run reposts before the countdown check, so the tick that closes the link has
                // already queued one more run. That run finds connectedThread null and does not
                // repost, which ends the loop.
                uiHandler.postDelayed(this,1000);
                if (countdown != 0)
                    countdown--;
            }
            if (countdown == 0) {
                if(connectedThread != null) {
                    // Going through close() marks the disconnect as deliberate, so the read
                    // failure it causes does not pop the connection-lost dialog. Both threads hold
                    // the same socket, so the second close targets an already closed socket.
                    connectedThread.close();
                    connectedThread = null;
                }
                if(connectThread != null) {
                    connectThread.close();
                    connectThread = null;
                }
            }
        }
    };

    private com.google.android.gms.common.api.c googleClient;
    /**
     * Returns the two's-complement checksum byte: the value that, added to the sum of the inputs,
     * makes a multiple of 256. Example {3, 16, 32}: the sum is 51, (~51 + 1) & 0xff is 205, and 51
     * + 205 = 256. Inputs may be sign-extended negative bytes, and only the sum modulo 256
     * matters, so -1 and 255 both give 1. An empty array gives 0.
     */
    public int computeChecksum(int[] bytes) {

        int sum = 0;

        for (int i = 0; i < bytes.length; i++) {
            sum += bytes[i];
        }

        // sum % 256 is negative when the sum is negative. Negating and then masking with 0xff
        // still lands in 0..255 with the same value modulo 256.
        return (~(sum % 256) + 1) & (0xff);
    }

    @Override
    public void sendCommand(int menuId) {

        // New packet objects on every call mean a sender that is already running keeps the object
        // it was given. The values set below go only into the objects of this call.
        stepPacket = new Packet6Fields();
        jackPacket = new Packet9Fields();
        levelPacket = new PublicPacket9Fields();

        if(menuId == 73) { // main menu
            // The warnings fragment is removed before the main menu is added, so both do not
            // occupy main_layout at once. Neither transaction is put on the back stack, so Back
            // does not undo the swap.
            getFragmentManager().beginTransaction().remove(warningFragment).commit(); //removes warnings frag
            warningFragShown = false;
            MainMenuFragment mainMenuFragment = new MainMenuFragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, mainMenuFragment, "MainMenuFrag");
            fragTran.commit();
        }
        // Codes 114/115, 0/64, 2/65, 3/66 and 74/75 only set or clear mode flags and send nothing.
        // Of these, 2 and 65 switch the indicator updates in messageHandler on and off.
        if(menuId == 114){
            roomSensorsOn=true;
        }
        if(menuId == 115){
            roomSensorsOn=false;
        }
        if(menuId == 0){
            levelingOn=true;
        }
        if(menuId == 64){
            levelingOn=false;
        }
        if(menuId == 2){
            warningsOn=true;
        }
        if(menuId == 65){
            warningsOn=false;
        }
        if(menuId == 3){
            landingJackOn=true;
        }
        if(menuId == 74){
            jackExtendOn=true;
        }
        if(menuId == 75){
            jackExtendOn=false;
        }
        if(menuId == 66){
            landingJackOn=false;
        }
        // Air-seal deflate for room 1 is a single write, not a repeated send. value1 carries the
        // room number, value4 is 1 and value6 is 255. Nothing is written when no link is up, but
        // the flag is set anyway. Codes 32, 38, 44, 50 and 56 do the same for rooms 2 to 6.
        if(menuId == 25){
            Packet6Fields packetTemp = new Packet6Fields();
            room1Deflating=true;
            packetTemp.value1 = 1;
            packetTemp.value4 = 1;
            packetTemp.value6 = 255;
            Log.i(logTag, "Sending Room1 Air Seal Deflate");
            if(connectedThread!=null)
                connectedThread.write2(packetTemp.encode());
        }
        if(menuId == 32) {
            Packet6Fields packetTemp = new Packet6Fields();
            room2Deflating = true;
            packetTemp.value1 = 2;
            packetTemp.value4 = 1;
            packetTemp.value6 = 255;
            Log.i(logTag, "Sending Room2 Air Seal Deflate");
            if(connectedThread!=null)
                connectedThread.write2(packetTemp.encode());
        }
        if(menuId == 38) {
            Packet6Fields packetTemp = new Packet6Fields();
            room3Deflating = true;
            packetTemp.value1 = 3;
            packetTemp.value4 = 1;
            packetTemp.value6 = 255;
            Log.i(logTag, "Sending Room3 Air Seal Deflate");
            if(connectedThread!=null)
                connectedThread.write2(packetTemp.encode());
        }
        if(menuId == 44) {
            Packet6Fields packetTemp = new Packet6Fields();
            room4Deflating = true;
            packetTemp.value1 = 4;
            packetTemp.value4 = 1;
            packetTemp.value6 = 255;
            Log.i(logTag, "Sending Room4 Air Seal Deflate");
            if(connectedThread!=null)
                connectedThread.write2(packetTemp.encode());
        }
        if(menuId == 50) {
            Packet6Fields packetTemp = new Packet6Fields();
            room5Deflating = true;
            packetTemp.value1 = 5;
            packetTemp.value4 = 1;
            packetTemp.value6 = 255;
            Log.i(logTag, "Sending Room5 Air Seal Deflate");
            if(connectedThread!=null)
                connectedThread.write2(packetTemp.encode());
        }
        if(menuId == 56) {
            Packet6Fields packetTemp = new Packet6Fields();
            room6Deflating = true;
            packetTemp.value1 = 6;
            packetTemp.value4 = 1;
            packetTemp.value6 = 255;
            Log.i(logTag, "Sending Room6 Air Seal Deflate");
            if(connectedThread!=null)
                connectedThread.write2(packetTemp.encode());
        }
        // Same one-shot shape with target 102, which the elevator up, down, cancel and exit codes
        // below also use.
        if(menuId == 68) {
            Packet6Fields packetTemp = new Packet6Fields();
            elevatorActive = true;
            packetTemp.value1 = 102;
            packetTemp.value4 = 1;
            packetTemp.value6 = 255;
            Log.i(logTag, "Sending Elevator Active");
            if(connectedThread!=null)
                connectedThread.write2(packetTemp.encode());
        }
        if(menuId == 1){
            stepFlag = true;
        }
        if(menuId == 62){
            stepFlag = false;
        }
        if(menuId == 61){
            stepCoverFlag = true;
        }
        if(menuId == 63){
            stepCoverFlag = false;
        }
        // Each submenu is added on top of main_layout with add, not replace, and pushed on the
        // back stack under its own tag. Back then pops just that submenu and shows what lies
        // beneath.
        if(menuId == 4) { // landing gear menu
            LandingGearFragment landingGearFragment = new LandingGearFragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, landingGearFragment, "LandingGearFrag");
            fragTran.addToBackStack("LandingGearFrag");
            fragTran.commit();
        }
        // Jack commands use Packet9Fields with value1 = 71. Going by the log texts, value8/value9
        // retract and extend the LF jack and value4/value5 the RF jack, so the both-jacks codes
        // set one field of each pair. The fields are filled before the running-sender check, so a
        // start code arriving while jackThread is alive is dropped together with its packet.
        if(menuId == 6) {
            jackPacket.value1 = 71;
            jackPacket.value8 = 1;
            jackPacket.value4 = 1;
            Log.i(logTag, "Sending Retract Both Jacks");
            // Only one sender runs at a time. Any start code is ignored until a cancel code has
            // interrupted jackThread and set it to null.
            if(jackThread !=null)
                return;
            // JackSender reads jackPacket when it is constructed, so the values set just above are
            // the ones it repeats.
            jackThread = new Thread(new JackSender());
            jackThread.start();
        }
        if(menuId == 5) {
            jackPacket.value1 = 71;
            jackPacket.value9 = 1;
            jackPacket.value5 = 1;
            Log.i(logTag, "Sending Extend Both Jacks");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new JackSender());
            jackThread.start();
        }
        // Single-jack codes 7 to 10 set just one field of the pairs described at the both-jacks
        // codes.
        if(menuId == 7) {
            jackPacket.value1 = 71;
            jackPacket.value8 = 1;
            Log.i(logTag, "Sending Retract LF Jack");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new JackSender());
            jackThread.start();
        }
        if(menuId == 8) {
            jackPacket.value1 = 71;
            jackPacket.value9 = 1;
            Log.i(logTag, "Sending Extend LF Jack");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new JackSender());
            jackThread.start();
        }
        if(menuId == 9) {
            jackPacket.value1 = 71;
            jackPacket.value4 = 1;
            Log.i(logTag, "Sending Retract RF Jack");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new JackSender());
            jackThread.start();
        }
        if(menuId == 10) {
            jackPacket.value1 = 71;
            jackPacket.value5 = 1;
            Log.i(logTag, "Sending Extend RF Jack");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new JackSender());
            jackThread.start();
        }
        // Stops the resend loop first, then writes one packet whose value1 is 0 from this call's
        // fresh jackPacket. Setting jackThread to null lets the next start code create a new
        // sender. The write is skipped when no link is up.
        if(menuId == 11){
            jackPacket.value1=0;
            Log.i(logTag, "Sending Cancel Jacks");
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            if(connectedThread == null)
                return;
            connectedThread.write2(jackPacket.encode());
        }
        if(menuId == 22) { // hydraulic leveling menu
            HydLevelingFragment hydLevelingFragment = new HydLevelingFragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, hydLevelingFragment, "HydFrag");
            fragTran.addToBackStack("HydFrag");
            fragTran.commit();
        }
        // Auto level (value1 8) and auto store (value1 3) are single writes. The receive path
        // treats the same values 8 and 3 in pgnState.value1 as auto level and auto store in
        // progress, and blinks the matching button.
        if(menuId == 23) {
            levelPacket.value1 = 8;
            Log.i(logTag, "Begin Auto Level");
            if(connectedThread == null)
                return;
            connectedThread.write2(levelPacket.encode());
        }
        if(menuId == 24) {
            levelPacket.value1 = 3;
            Log.i(logTag, "Begin Auto Store");
            if(connectedThread == null)
                return;
            connectedThread.write2(levelPacket.encode());
        }
        if(menuId == 12) { // step menu
            StepFragment stepFragment = new StepFragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, stepFragment, "StepFrag");
            fragTran.addToBackStack("StepFrag");
            fragTran.commit();
        }
        // Repeating Packet6Fields commands work as follows. value1 picks the target (100 here, per
        // its comment), value4 is 1, and value6 picks the motion: 1 and 2 for the two directions,
        // 0 to stop. PacketSender is handed this call's stepPacket, which later calls no longer
        // change.
        if(menuId == 13) {
            stepPacket.value1 = 100; //Step = 100
            stepPacket.value6 = 1;
            stepPacket.value4 = 1;
            Log.i(logTag, "Sending Extend Step");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 14) {
            stepPacket.value1 = 100;
            stepPacket.value4 = 1;
            stepPacket.value6 = 2;
            Log.i(logTag, "Sending Retract Step");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        // Cancel pattern shared by every Packet6Fields target. The sender is interrupted and
        // dropped, then one packet with value6 = 0 is written for the same target. The write is
        // skipped without a link, but the sender is stopped either way.
        if(menuId == 15){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=100;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel Step");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        if(menuId == 17) { // step cover menu
            StepCoverFragment stepCoverFragment = new StepCoverFragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, stepCoverFragment, "StepCoverFrag");
            fragTran.addToBackStack("StepCoverFrag");
            fragTran.commit();
        }
        // Step cover uses target 101 with the same value6 meanings as the step: 1 to extend, 2 to
        // retract.
        if(menuId == 18) {
            stepPacket.value1 = 101; //Step Cover = 101
            stepPacket.value6 = 1;
            stepPacket.value4 = 1;
            Log.i(logTag, "Sending Extend Step Cover");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 19) {
            stepPacket.value1 = 101;
            stepPacket.value4 = 1;
            stepPacket.value6 = 2;
            Log.i(logTag, "Sending Retract Step Cover");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        // Step-cover cancel writes target 101 with value6 = 0 after stopping the sender.
        if(menuId == 20){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=101;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel Step Cover");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        if(menuId == 67){ // elevator menu
            ElevatorFragment elevatorFragment = new ElevatorFragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, elevatorFragment, "ElevatorFrag");
            fragTran.addToBackStack("ElevatorFrag");
            fragTran.commit();
        }
        if(menuId == 21){ // room extensions menu
            SlideOutsFragment roomExtensionsFragment = new SlideOutsFragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, roomExtensionsFragment, "RoomExtensionsFrag");
            fragTran.addToBackStack("RoomExtensionsFrag");
            fragTran.commit();
        }
        if(menuId == 76){ // bay door menu
            BayDoorsFragment bayDoorMenuFragment = new BayDoorsFragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, bayDoorMenuFragment, "BayDoorMenuFrag");
            fragTran.addToBackStack("BayDoorMenuFrag");
            fragTran.commit();
        }
        if(menuId == 77){ // driver side bay doors menu
            BayDoorsDsFragment bayDoorsDSFragment = new BayDoorsDsFragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, bayDoorsDSFragment, "BayDoorsDSFrag");
            fragTran.addToBackStack("BayDoorsDSFrag");
            fragTran.commit();
        }
        if (menuId == 79) { // passenger side bay doors menu
            BayDoorsPsFragment bayDoorsPSFragment = new BayDoorsPsFragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, bayDoorsPSFragment, "BayDoorsPSFrag");
            fragTran.addToBackStack("BayDoorsPSFrag");
            fragTran.commit();
        }
        // Elevator up sends value6 = 2 and down sends 1, the reverse of the step's extend/retract
        // order. Both repeat through PacketSender until code 71.
        if(menuId == 69){
            stepPacket.value1 = 102;
            stepPacket.value6 = 2;
            stepPacket.value4 = 1;
            Log.i(logTag, "Sending Elevator Up");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 70){
            stepPacket.value1 = 102;
            stepPacket.value4 = 1;
            stepPacket.value6 = 1;
            Log.i(logTag, "Sending Elevator Down");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        // Elevator cancel: stops the repeat, then sends target 102 once with value4 = 1 and value6
        // = 0.
        if(menuId == 71){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=102;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel Elevator");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        //entry door commands
        if(menuId == 111){
            // Entry door target 103: open sends value6 = 2 and close sends 1, repeated until code
            // 113 stops them.
            stepPacket.value1 = 103;
            stepPacket.value6 = 2;
            stepPacket.value4 = 1;
            Log.i(logTag, "Sending Entry Door Open");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 112){
            stepPacket.value1 = 103;
            stepPacket.value4 = 1;
            stepPacket.value6 = 1;
            Log.i(logTag, "Sending Entry Door Close");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        // Entry door cancel follows the same interrupt-then-stop order as the other targets.
        if(menuId == 113){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=103;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel Entry Door");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        // Leaving the elevator menu writes target 102 once with value4 and value6 both 0. It
        // clears elevatorActive whether or not the write happened.
        if(menuId == 72) {
            stepPacket.value1 = 102;
            stepPacket.value4 = 0;
            stepPacket.value6 = 0;
            Log.i(logTag, "Exiting Elevator Menu");
            if(connectedThread!=null)
                connectedThread.write2(stepPacket.encode());
            elevatorActive = false;
        }
        if(menuId == 26) { // room 1 menu
            SlideOut1Fragment slideout1Fragment = new SlideOut1Fragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, slideout1Fragment, "Room1Frag");
            fragTran.addToBackStack("Room1Frag");
            fragTran.commit();
        }
        // Room commands use the room number 1 to 6 as the target, with value6 = 1 to extend and 2
        // to retract. PacketSender repeats them every 500 ms.
        if(menuId == 27){
            stepPacket.value1=1;
            stepPacket.value4=1;
            stepPacket.value6=1;
            Log.i(logTag, "Sending Extend Room1");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 28){
            stepPacket.value1=1;
            stepPacket.value4=1;
            stepPacket.value6=2;
            Log.i(logTag, "Sending Retract Room1");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        // Room 1 cancel: stop the sender, then write room 1 with value6 = 0 once.
        if(menuId == 29){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=1;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel Room1");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        //w partition commands
        if(menuId == 105){
            // Partition target 154 follows the same pattern: code 105 sends value6 = 1, code 106
            // sends 2, and code 107 cancels with 0.
            stepPacket.value1 = 154;
            stepPacket.value4 = 1;
            stepPacket.value6 = 1;
            Log.i(logTag, "Sending West Partition Up");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 106){
            stepPacket.value1 = 154;
            stepPacket.value4 = 1;
            stepPacket.value6 = 2;
            Log.i(logTag, "Sending West Partition Down");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 107) {
            if (jackThread != null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1 = 154;
            stepPacket.value4 = 1;
            stepPacket.value6 = 0;
            Log.i(logTag, "Sending Cancel West Partition");
            if (connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        // Exiting a room menu sends that room's number once with value4 and value6 both 0, and
        // clears its deflating flag. Codes 36, 42, 48, 54 and 60 do the same for rooms 2 to 6.
        if(menuId == 30){
            stepPacket.value1=1;
            stepPacket.value6=0;
            stepPacket.value4=0;
            Log.i(logTag, "Exiting Room1 Menu");
            if(connectedThread!=null)
                connectedThread.write2(stepPacket.encode());
            room1Deflating = false;
        }
        if(menuId == 31) { // room 2 menu
            SlideOut2Fragment slideout2Fragment = new SlideOut2Fragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, slideout2Fragment, "Room2Frag");
            fragTran.addToBackStack("Room2Frag");
            fragTran.commit();
        }
        // Room 2 extend and retract use target 2 with value6 = 1 and 2.
        if(menuId == 33){
            stepPacket.value1=2;
            stepPacket.value4=1;
            stepPacket.value6=1;
            Log.i(logTag, "Sending Extend Room2");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 34){
            stepPacket.value1=2;
            stepPacket.value4=1;
            stepPacket.value6=2;
            Log.i(logTag, "Sending Retract Room2");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 35){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=2;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel Room2");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        if(menuId == 36){
            stepPacket.value1=2;
            stepPacket.value6=0;
            stepPacket.value4=0;
            Log.i(logTag, "Exiting Room2 Menu");
            if(connectedThread!=null)
                connectedThread.write2(stepPacket.encode());
            room2Deflating = false;
        }
        if(menuId == 37) { // room 3 menu
            SlideOut3Fragment slideout3Fragment = new SlideOut3Fragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, slideout3Fragment, "Room3Frag");
            fragTran.addToBackStack("Room3Frag");
            fragTran.commit();
        }
        // Room 3 extend and retract use target 3.
        if(menuId == 39){
            stepPacket.value1=3;
            stepPacket.value4=1;
            stepPacket.value6=1;
            Log.i(logTag, "Sending Extend Room3");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 40){
            stepPacket.value1=3;
            stepPacket.value4=1;
            stepPacket.value6=2;
            Log.i(logTag, "Sending Retract Room3");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 41){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=3;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel Room3");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        if(menuId == 42){
            stepPacket.value1=3;
            stepPacket.value6=0;
            stepPacket.value4=0;
            Log.i(logTag, "Exiting Room3 Menu");
            if(connectedThread!=null)
                connectedThread.write2(stepPacket.encode());
            room3Deflating = false;
        }
        if(menuId == 43) { // room 4 menu
            SlideOut4Fragment slideout4Fragment = new SlideOut4Fragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, slideout4Fragment, "Room4Frag");
            fragTran.addToBackStack("Room4Frag");
            fragTran.commit();
        }
        // Room 4 extend and retract use target 4.
        if(menuId == 45){
            stepPacket.value1=4;
            stepPacket.value4=1;
            stepPacket.value6=1;
            Log.i(logTag, "Sending Extend Room4");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 46){
            stepPacket.value1=4;
            stepPacket.value4=1;
            stepPacket.value6=2;
            Log.i(logTag, "Sending Retract Room4");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 47){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=4;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel Room4");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        if(menuId == 48){
            stepPacket.value1=4;
            stepPacket.value6=0;
            stepPacket.value4=0;
            Log.i(logTag, "Exiting Room4 Menu");
            if(connectedThread!=null)
                connectedThread.write2(stepPacket.encode());
            room4Deflating = false;
        }
        if(menuId == 49) { // room 5 menu
            SlideOut5Fragment slideout5Fragment = new SlideOut5Fragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, slideout5Fragment, "Room5Frag");
            fragTran.addToBackStack("Room5Frag");
            fragTran.commit();
        }
        // Room 5 extend and retract use target 5.
        if(menuId == 51){
            stepPacket.value1=5;
            stepPacket.value4=1;
            stepPacket.value6=1;
            Log.i(logTag, "Sending Extend Room5");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 52){
            stepPacket.value1=5;
            stepPacket.value4=1;
            stepPacket.value6=2;
            Log.i(logTag, "Sending Retract Room5");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 53){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=5;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel Room5");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        if(menuId == 54){
            stepPacket.value1=5;
            stepPacket.value6=0;
            stepPacket.value4=0;
            Log.i(logTag, "Exiting Room5 Menu");
            if(connectedThread!=null)
                connectedThread.write2(stepPacket.encode());
            room5Deflating = false;
        }
        if(menuId == 55) { // room 6 menu
            SlideOut6Fragment slideout6Fragment = new SlideOut6Fragment();
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.add(R.id.main_layout, slideout6Fragment, "Room6Frag");
            fragTran.addToBackStack("Room6Frag");
            fragTran.commit();
        }
        // Room 6 extend and retract use target 6.
        if(menuId == 57){
            stepPacket.value1=6;
            stepPacket.value4=1;
            stepPacket.value6=1;
            Log.i(logTag, "Sending Extend Room6");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 58){
            stepPacket.value1=6;
            stepPacket.value4=1;
            stepPacket.value6=2;
            Log.i(logTag, "Sending Retract Room6");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 59){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=6;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel Room6");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        if(menuId == 60){
            stepPacket.value1=6;
            stepPacket.value6=0;
            stepPacket.value4=0;
            Log.i(logTag, "Exiting Room6 Menu");
            if(connectedThread!=null)
                connectedThread.write2(stepPacket.encode());
            room6Deflating = false;
        }

        // Going by the log texts, driver-side bay doors 1 to 4 are targets 150 to 153 and
        // passenger-side doors 1 to 4 are 155 to 158. Open sends value6 = 1, close sends 2, and
        // cancel sends 0 after stopping the sender.
        if(menuId == 81) {
            stepPacket.value1 = 150;
            stepPacket.value4 = 1;
            stepPacket.value6 = 1;
            Log.i(logTag, "Sending Open DS Bay Door1");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 82) {
            stepPacket.value1 = 150;
            stepPacket.value4 = 1;
            stepPacket.value6 = 2;
            Log.i(logTag, "Sending Close DS Bay Door1");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 83){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=150;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel DS Bay Door1");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        // DS door 2 is target 151; its cancel code is 86.
        if(menuId == 84) {
            stepPacket.value1 = 151;
            stepPacket.value4 = 1;
            stepPacket.value6 = 1;
            Log.i(logTag, "Sending Open DS Bay Door2");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 85) {
            stepPacket.value1 = 151;
            stepPacket.value4 = 1;
            stepPacket.value6 = 2;
            Log.i(logTag, "Sending Close DS Bay Door2");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 86){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=151;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel DS Bay Door2");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        // DS door 3 is target 152; its cancel code is 89.
        if(menuId == 87) {
            stepPacket.value1 = 152;
            stepPacket.value4 = 1;
            stepPacket.value6 = 1;
            Log.i(logTag, "Sending Open DS Bay Door3");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 88) {
            stepPacket.value1 = 152;
            stepPacket.value4 = 1;
            stepPacket.value6 = 2;
            Log.i(logTag, "Sending Close DS Bay Door3");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 89){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=152;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel DS Bay Door3");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        // DS door 4 is target 153; its cancel code is 92.
        if(menuId == 90) {
            stepPacket.value1 = 153;
            stepPacket.value4 = 1;
            stepPacket.value6 = 1;
            Log.i(logTag, "Sending Open DS Bay Door4");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 91) {
            stepPacket.value1 = 153;
            stepPacket.value4 = 1;
            stepPacket.value6 = 2;
            Log.i(logTag, "Sending Close DS Bay Door4");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 92){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=153;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel DS Bay Door4");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        // PS door 1 is target 155, the first of the passenger-side range; its cancel code is 95.
        if(menuId == 93) {
            stepPacket.value1 = 155;
            stepPacket.value4 = 1;
            stepPacket.value6 = 1;
            Log.i(logTag, "Sending Open PS Bay Door1");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 94) {
            stepPacket.value1 = 155;
            stepPacket.value4 = 1;
            stepPacket.value6 = 2;
            Log.i(logTag, "Sending Close PS Bay Door1");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 95){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=155;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel PS Bay Door1");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        // PS door 2 is target 156; its cancel code is 98.
        if(menuId == 96) {
            stepPacket.value1 = 156;
            stepPacket.value4 = 1;
            stepPacket.value6 = 1;
            Log.i(logTag, "Sending Open PS Bay Door2");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 97) {
            stepPacket.value1 = 156;
            stepPacket.value4 = 1;
            stepPacket.value6 = 2;
            Log.i(logTag, "Sending Close PS Bay Door2");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 98){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=156;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel PS Bay Door2");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        // PS door 3 is target 157; its cancel code is 101.
        if(menuId == 99) {
            stepPacket.value1 = 157;
            stepPacket.value4 = 1;
            stepPacket.value6 = 1;
            Log.i(logTag, "Sending Open PS Bay Door3");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 100) {
            stepPacket.value1 = 157;
            stepPacket.value4 = 1;
            stepPacket.value6 = 2;
            Log.i(logTag, "Sending Close PS Bay Door3");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 101){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=157;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel PS Bay Door3");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
        // PS door 4 is target 158; its cancel code is 104.
        if(menuId == 102) {
            stepPacket.value1 = 158;
            stepPacket.value4 = 1;
            stepPacket.value6 = 1;
            Log.i(logTag, "Sending Open PS Bay Door4");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 103) {
            stepPacket.value1 = 158;
            stepPacket.value4 = 1;
            stepPacket.value6 = 2;
            Log.i(logTag, "Sending Close PS Bay Door4");
            if(jackThread !=null)
                return;
            jackThread = new Thread(new PacketSender(stepPacket));
            jackThread.start();
        }
        if(menuId == 104){
            if(jackThread !=null) {
                jackThread.interrupt();
                jackThread = null;
            }
            stepPacket.value1=158;
            stepPacket.value4=1;
            stepPacket.value6=0;
            Log.i(logTag, "Sending Cancel PS Bay Door4");
            if(connectedThread == null)
                return;
            connectedThread.write2(stepPacket.encode());
        }
    }

    /**
     * Accepts six two-digit hex groups separated by ':' or '-'. Thanks to the anchors, find() must
     * match the whole string. '00:1A:2B:3C:4D:5E' passes and '001A2B3C4D5E' fails. Each separator
     * is checked on its own, so mixing ':' and '-' also passes.
     */
    public boolean isValidMacAddress(String address){
        Pattern p = Pattern.compile("^([0-9a-fA-F]{2}[:-]){5}([0-9a-fA-F]{2})$");
        Matcher m = p.matcher(address);
        return m.find();
    }

    /**
     * Resend loop for jack commands. While a link exists it writes its packet, then sleeps 500 ms,
     * and it repeats until interrupted. When connectedThread is null it skips the write but keeps
     * looping, so sending resumes if a link appears.
     */
    public class JackSender implements Runnable {

        /**
         * Initialised when the sender is created inside sendCommand. It therefore keeps that
         * call's jackPacket even after later calls replace the field.
         */
        private final Packet9Fields packet = jackPacket;

        @Override
        public void run() {
            // The interrupt flag is checked on each pass. An interrupt during sleep clears the
            // flag and throws, so the catch sets the flag again and leaves the loop.
            while(!Thread.currentThread().isInterrupted()){
                if (connectedThread != null){
                    connectedThread.write2(packet.encode());
                }
                try{
                    Thread.sleep(500);
                }
                catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }

        }
    }

    /**
     * Same loop as JackSender for Packet6Fields. The packet is passed in by the caller instead of
     * read from a field.
     */
    public class PacketSender implements Runnable {

        private final Packet6Fields packet;

        public PacketSender (Packet6Fields newPacket) {
            packet = newPacket;
        }

        @Override
        public void run() {
            // Ends only through an interrupt, which the cancel codes send. Without one, the packet
            // keeps going out every 500 ms.
            while(!Thread.currentThread().isInterrupted()){
                if (connectedThread != null){
                    connectedThread.write2(packet.encode());
                }
                try{
                    Thread.sleep(500);
                }
                catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1: // BT was not enabled, and we requested that it be enabled
                if (resultCode == Activity.RESULT_CANCELED){ // user did not enable BT
                    Toast.makeText(getApplicationContext(), "Bluetooth must be enabled to continue", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            // versionName stays empty if the package lookup fails; onResume stores it for the
            // settings screen either way.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }


        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction warningFTransaction = fragmentManager.beginTransaction();
        warningFTransaction.add(R.id.main_layout, warningFragment, "WarningFrag");
        warningFTransaction.commit(); //initial fragment is added without back stack

        warningFragShown = true;

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //////// BLUETOOTH ////////
        // Check if Bluetooth is supported
        if (bluetoothAdapter == null){
            Toast.makeText(getApplicationContext(), "No bluetooth detected", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (!bluetoothAdapter.isEnabled()){ // if Bluetooth is not enabled
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
            }
        }
        //////// BLUETOOTH END ////////

        String bucket = getResources().getString(R.string.density_bucket);
        // Shows the density_bucket string resource as a long toast on every create.
        Toast.makeText(getApplicationContext(), bucket, Toast.LENGTH_LONG).show();

        // Create an instance of the Google API client with the app indexing API.
        googleClient = new com.google.android.gms.common.api.c.a(this).a(com.google.android.gms.a.b.a).b();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // =================================================================================
    // On destroy
    //
    // This hook is called when the activity finishes (usually because of a
    // finish() call).
    //
    @Override
    public void onDestroy() {

        super.onDestroy();
        Log.d(logTag, "--- ON DESTROY ---");

    } // onDestroy


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent i = new Intent();
        i.setClass(this,HWHMobileControlSettingsActivity.class);
        startActivityForResult(i, 0);
        returningFromSettings = true;
        return true;
    }

    /**
     * Toasts "title - message" and finishes the activity.
     */
    private void showErrorAndExit(String title, String message){
        Toast.makeText(getBaseContext(), title + " - " + message, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Owns the connected socket. The constructor takes its streams, run() loops on blocking reads
     * and passes data to messageHandler, and write2 is called from the main thread and from the
     * sender threads alike.
     */
    private class ConnectedThread extends Thread{

        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;

        public ConnectedThread(BluetoothSocket _socket){

            socket = _socket;
            InputStream tempIn = null;
            OutputStream tempOut = null;
            //get input and output streams
            try {
                tempIn = socket.getInputStream();
                tempOut = socket.getOutputStream();
            }
            catch (IOException e){
                // If a stream cannot be obtained, the failure is only logged and the matching
                // field stays null.
                Log.e(logTag, "temp sockets not created", e);
            }
            inputStream = tempIn;
            outputStream = tempOut;
        }
        /**
         * Sets connectionDialogDismissed before closing, so the read failure this causes in run()
         * is treated as a deliberate disconnect. A failing close ends the activity through
         * showErrorAndExit.
         */
        public void close() {
            try {
                connectionDialogDismissed = true;
                socket.close();
            } catch (IOException e) {
                showErrorAndExit("Fatal Error", "In onPause() and failed to close socket."
                        + e.getMessage());
            }
        }

        /**
         * Logs the frame as hex and then writes it whole. Formatting a negative byte with %02x
         * prints its unsigned value, so -1 shows as 0xff. Write errors are logged and swallowed,
         * so callers never see them; a broken link is reported by run() when its read fails.
         */
        public void write2(byte[] outFrame){
            StringBuilder sb = new StringBuilder();
            for(byte b : outFrame)
                sb.append(String.format("0x%02x ", b));

            Log.d(logTag, "...Data to send: " + sb + "...");
            try {
                outputStream.write(outFrame);
            } catch (IOException e) {
                Log.d(logTag, "...Error data bytes send: " + e.getMessage() + "...");
            }
        }

        /**
         * Each blocking read fills a fresh 1024-byte array, copies the bytes read into
         * receiveBuffer, then posts message 1 with the count. messageHandler parses from
         * receiveBuffer, not from the posted array. Any IOException, including the one caused by
         * close(), posts message 2 and ends the thread.
         */
        public void run(){
            Log.i(logTag, "BEGIN ConnectedThread");
            int bytes;

            //keep listening until error occurs
            while(true){
                try{
                    // A new array on each pass keeps the array attached to an earlier posted
                    // message from being overwritten by the next read.
                    byte[] buffer = new byte[1024];
                    bytes = inputStream.read(buffer);
                    receiveBuffer.getOutputStream().write(buffer,0,bytes);
                    messageHandler.obtainMessage(1, bytes, -1, buffer).sendToTarget(); // data received
                }catch(IOException e){
                    e.printStackTrace(System.out);
                    Log.e(logTag, "disconnected", e);
                    messageHandler.obtainMessage(2).sendToTarget(); // connection lost
                    break;
                }
            }
        }
    }
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(logTag, "in handler");
            super.handleMessage(msg);
            // The background of main_layout doubles as the link indicator: the aluminium gradient
            // after a connect, red after a failure or loss.
            FrameLayout mainLayout = findViewById(R.id.main_layout);
            switch (msg.what) {
                case 0: // connection established

                    returningFromSettings = false;
                    countdown = 5; //reset watchdog timer
                    // Takes over the socket that ConnectThread connected. Both thread objects keep
                    // a reference to it, so closing either one closes the link.
                    connectedThread = new ConnectedThread((BluetoothSocket) msg.obj);
                    connectedThread.start();
                    // First poll one second after connecting; statusRunnable reposts itself from
                    // then on.
                    uiHandler.postDelayed(statusRunnable,1000);
                    if(connectionLostDialog != null)
                        connectionLostDialog.dismiss();
                    if(connectFailedDialog != null)
                        connectFailedDialog.dismiss();
                    if(connectingDialog != null)
                        connectingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Connected to " + remoteDevice, Toast.LENGTH_LONG).show();
                    Log.i(logTag, "in handler - connected");
                    mainLayout.setBackground(getResources().getDrawable(R.drawable.gradient_hwh_aluminum));

                    break;
                case 1: // data received
                    countdown = 5; //reset watchdog timer
                    int cntMessage; //message length
                    int checksum, result; //used for checksum calculation
                    byte[] tmpBytes = new byte[50]; //received data
                    int[] tmp2Bytes;  //received data as ints
                    // Parsing waits until more than 80 bytes are buffered, and each data message
                    // parses at most one frame. Any surplus stays in receiveBuffer for later
                    // messages.
                    if (receiveBuffer.getAvailable() > 80) {
                        try {
                            //check for the start of frame char
                            while (receiveBuffer.getInputStream().read() != 0x55) {
                                //do nothing while looking for new data frame
                            }
                            //get the count of message bytes to read
                            cntMessage = receiveBuffer.getInputStream().read();
                            // Frame layout: a 0x55 start byte, a count byte N, then N bytes whose
                            // last one is the checksum. N must leave index N inside the 50-byte
                            // scratch array, so 0..49 is accepted. A negative count is the
                            // end-of-stream result of read().
                            if (cntMessage < 0 || cntMessage >= tmpBytes.length) {
                                Log.d(logTag, "...Invalid message length: " + cntMessage + "...");
                                break;
                            }
                            // Byte 0 holds the count, so the checksum covers the count byte as
                            // well as the payload. Payload byte k then sits at index k.
                            tmpBytes[0] = (byte) (cntMessage & 0xFF);
                            //load data bytes into tempBytes array[]
                            receiveBuffer.getInputStream().read(tmpBytes, 1, cntMessage);
                            // tmp2Bytes takes indices 0..N-1: the count byte plus every payload
                            // byte except the last, which is the checksum. Example: N = 3 with
                            // payload 0x10, 0x20, C. The checksum over {3, 16, 32} is 205, so C
                            // must be 0xCD. Indices of tmp2Bytes match those of tmpBytes.
                            tmp2Bytes = new int[cntMessage];
                            for (int j = 0; j < cntMessage; j++) {
                                tmp2Bytes[j] = tmpBytes[j];
                            }
                            Log.d(logTag, "...tmpBytes: " + Arrays.toString(tmpBytes) + "...");
                            Log.d(logTag, "...tmp2Bytes: " + Arrays.toString(tmp2Bytes) + "...");

                            checksum = computeChecksum(tmp2Bytes);
                            // Masking turns the signed checksum byte back into 0..255 before it is
                            // compared with the computed value.
                            result = tmpBytes[cntMessage] & 0xFF;

                            if (checksum != result) {
                                // A checksum mismatch only reports and drops this frame. Bytes
                                // already taken from receiveBuffer are not put back.
                                Toast.makeText(getApplicationContext(), "*** Data Checksum Error *** :  " + checksum + " " + result, Toast.LENGTH_LONG).show();
                                Toast.makeText(getApplicationContext(), "cntMessage:  " + cntMessage, Toast.LENGTH_LONG).show();
                                Log.d(logTag, "***Checksum Error: Calculated: " + checksum + ",  Sent: " + result);
                                break;
                            }

                            // Bytes 1 to 4 read as one big-endian int form the frame id; for
                            // example 00 00 01 02 gives 258. If the frame is shorter, the slots it
                            // did not fill are still zero in this fresh array.
                            int intPGN = ByteBuffer.wrap(tmpBytes, 1, 4).getInt();

                            Log.d(logTag, "...PGN received: " + intPGN + "...");
                            if (intPGN == pgnState.commandId) { //0x1FFED = 131053  receive fast broadcast levelData
                                // pgnState is updated from indices 5 and 10 even when warningsOn
                                // is false.
                                pgnState.value1 = tmpBytes[5];
                                pgnState.value2 = tmpBytes[10];
                            }
                            // Everything below looks views up by id. When they are not in the
                            // current layout, findViewById returns null and the resulting
                            // NullPointerException is caught. warningsOn is then switched off
                            // until code 2 turns it on again.
                            if (warningsOn) {
                                try {
                                    if (intPGN == pgnState.commandId) { //0x1FFED = 131053 receive fast broadcast levelData
                                        //make the auto level button blink
                                        lightBlinkAnimation.setDuration(300); //duration - 300 ms
                                        lightBlinkAnimation.setInterpolator(new LinearInterpolator());
                                        lightBlinkAnimation.setRepeatCount(Animation.INFINITE); //repeat animation infinitely
                                        lightBlinkAnimation.setRepeatMode(Animation.REVERSE); //animation repeat mode

                                        // Looked up on each frame instead of cached, because the
                                        // button may not exist in every screen.
                                        autoLevelButton = (Button) findViewById(R.id.btnAutoLevel);
                                        // A value1 of 8 starts the blink once and 0 stops it. Any
                                        // other value leaves the button as it is.
                                        if (pgnState.value1 == 8) { //case receiving auto level
                                            if (!autoLevelBlinking) {
                                                autoLevelButton.setPressed(true);
                                                autoLevelButton.startAnimation(lightBlinkAnimation); //make button blink
                                                autoLevelBlinking = true;
                                            }
                                        } else if (pgnState.value1 == 0) {
                                            autoLevelButton.setPressed(false);
                                            autoLevelButton.clearAnimation();
                                            autoLevelBlinking = false;
                                        }
                                        // A nonzero byte 10 switches the button to the red
                                        // excess-slope look. Once the byte returns to 0, the
                                        // normal label and green background are restored.
                                        if (pgnState.value2 != 0) {
                                            autoLevelButton.setBackgroundResource(R.drawable.gradient_hwh_red);
                                            autoLevelButton.setText(R.string.excess_slope);
                                            Log.d(logTag, "...Excess Slope...");
                                        } else if (autoLevelButton.getText() != getText(R.string.hyd_auto_level)) {
                                            autoLevelButton.setBackgroundResource(R.drawable.custom_button_alum_green);
                                            autoLevelButton.setText(R.string.hyd_auto_level);
                                        }

                                        ///////////// AUTO STORE BLINKER///////////////////////
                                        storeBlinkAnimation.setDuration(300); //duration - 300 ms
                                        storeBlinkAnimation.setInterpolator(new LinearInterpolator());
                                        storeBlinkAnimation.setRepeatCount(Animation.INFINITE); //repeat animation infinitely
                                        storeBlinkAnimation.setRepeatMode(Animation.REVERSE); //animation repeat mode

                                        autoStoreButton = (Button) findViewById(R.id.btnAutoStore);
                                        // Auto store mirrors auto level, keyed on value 3 instead
                                        // of 8.
                                        if (pgnState.value1 == 3) { //case receiving auto store
                                            if (!autoStoreBlinking) {
                                                autoStoreButton.setPressed(true);
                                                autoStoreButton.startAnimation(storeBlinkAnimation); //make button blink
                                                autoStoreBlinking = true;
                                            }
                                        } else if (pgnState.value1 == 0) {
                                            autoStoreButton.setPressed(false);
                                            autoStoreButton.clearAnimation();
                                            autoStoreBlinking = false;
                                        }

                                    }

                                    // Warning-light frames need at least 19 entries in tmp2Bytes,
                                    // since index 18 is read. Bytes 7 to 10 hold the primary flags
                                    // and 15 to 18 the secondary ones, paired as LF 10/18, RF
                                    // 8/16, RR 9/17 and LR 7/15.
                                    if (intPGN == warningLightState.commandId && tmp2Bytes.length > 18) { //0x1FFEC = 131052 warning lights
                                        warningLightState.value4 = tmp2Bytes[10];
                                        warningLightState.value2 = tmp2Bytes[8];
                                        warningLightState.value3 = tmp2Bytes[9];
                                        warningLightState.value1 = tmp2Bytes[7];
                                        warningLightState.value8 = tmp2Bytes[18];
                                        warningLightState.value6 = tmp2Bytes[16];
                                        warningLightState.value7 = tmp2Bytes[17];
                                        warningLightState.value5 = tmp2Bytes[15];
                                        ImageView myImageView;
                                        Drawable myDrawable;

                                        //Front Left
                                        if (warningLightState.value4 == 1) {
                                            // Colour rule for each light: a primary value of 1
                                            // gives red, or purple when the secondary flag is also
                                            // 1 and techMode is on. A primary 0 gives white, and
                                            // any other value gray. Example: byte 10 = 1 and byte
                                            // 18 = 1 show purple on LF only in tech mode, red
                                            // otherwise.
                                            if (warningLightState.value8 == 1 && techMode) {
                                                myImageView = (ImageView) findViewById(R.id.imgLfWarn);
                                                myDrawable = getResources().getDrawable(R.drawable.led_indicator_purple);
                                            } else {
                                                myImageView = (ImageView) findViewById(R.id.imgLfWarn);
                                                myDrawable = getResources().getDrawable(R.drawable.led_indicator_red);
                                            }

                                        } else if (warningLightState.value4 == 0) {
                                            myImageView = (ImageView) findViewById(R.id.imgLfWarn);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_white);
                                        } else {
                                            myImageView = (ImageView) findViewById(R.id.imgLfWarn);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                                        }
                                        myImageView.setImageDrawable(myDrawable);

                                        //Front Right
                                        if (warningLightState.value2 == 1) {
                                            if (warningLightState.value6 == 1 && techMode) {
                                                myImageView = (ImageView) findViewById(R.id.imgRfWarn);
                                                myDrawable = getResources().getDrawable(R.drawable.led_indicator_purple);
                                            } else {
                                                myImageView = (ImageView) findViewById(R.id.imgRfWarn);
                                                myDrawable = getResources().getDrawable(R.drawable.led_indicator_red);
                                            }
                                        } else if (warningLightState.value2 == 0) {
                                            myImageView = (ImageView) findViewById(R.id.imgRfWarn);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_white);
                                        } else {
                                            myImageView = (ImageView) findViewById(R.id.imgRfWarn);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                                        }
                                        myImageView.setImageDrawable(myDrawable);

                                        //Rear Right
                                        if (warningLightState.value3 == 1) {
                                            if (warningLightState.value7 == 1 && techMode) {
                                                myImageView = (ImageView) findViewById(R.id.imgRrWarn);
                                                myDrawable = getResources().getDrawable(R.drawable.led_indicator_purple);
                                            } else {
                                                myImageView = (ImageView) findViewById(R.id.imgRrWarn);
                                                myDrawable = getResources().getDrawable(R.drawable.led_indicator_red);
                                            }
                                        } else if (warningLightState.value3 == 0) {
                                            myImageView = (ImageView) findViewById(R.id.imgRrWarn);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_white);
                                        } else {
                                            myImageView = (ImageView) findViewById(R.id.imgRrWarn);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                                        }
                                        myImageView.setImageDrawable(myDrawable);

                                        //Rear Left
                                        if (warningLightState.value1 == 1) {
                                            if (warningLightState.value5 == 1 && techMode) {
                                                myImageView = (ImageView) findViewById(R.id.imgLrWarn);
                                                myDrawable = getResources().getDrawable(R.drawable.led_indicator_purple);
                                            } else {
                                                myImageView = (ImageView) findViewById(R.id.imgLrWarn);
                                                myDrawable = getResources().getDrawable(R.drawable.led_indicator_red);
                                            }
                                        } else if (warningLightState.value1 == 0) {
                                            myImageView = (ImageView) findViewById(R.id.imgLrWarn);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_white);
                                        } else {
                                            myImageView = (ImageView) findViewById(R.id.imgLrWarn);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                                        }
                                        myImageView.setImageDrawable(myDrawable);


                                    }

                                    // Level frames need at least 9 entries, for indices 5 to 8.
                                    // Each indicator is yellow for 1, white for 0 and gray for
                                    // anything else.
                                    if (intPGN == levelState.commandId && tmp2Bytes.length > 8) { //0x1FFEB = 131051 level indicators
                                        levelState.value1 = tmp2Bytes[5]; //left
                                        levelState.value2 = tmp2Bytes[6]; //front
                                        levelState.value3 = tmp2Bytes[7]; //right
                                        levelState.value4 = tmp2Bytes[8]; //rear

                                        ImageView myImageView;
                                        Drawable myDrawable;

                                        //Left
                                        if (levelState.value1 == 1) {
                                            myImageView = (ImageView) findViewById(R.id.imgLeftLevel);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_yellow);
                                        } else if (levelState.value1 == 0) {
                                            myImageView = (ImageView) findViewById(R.id.imgLeftLevel);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_white);
                                        } else {
                                            myImageView = (ImageView) findViewById(R.id.imgLeftLevel);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                                        }
                                        myImageView.setImageDrawable(myDrawable);
                                        //Front
                                        if (levelState.value2 == 1) {
                                            myImageView = (ImageView) findViewById(R.id.imgFrontLevel);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_yellow);
                                        } else if (levelState.value2 == 0) {
                                            myImageView = (ImageView) findViewById(R.id.imgFrontLevel);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_white);
                                        } else {
                                            myImageView = (ImageView) findViewById(R.id.imgFrontLevel);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                                        }
                                        myImageView.setImageDrawable(myDrawable);
                                        //Right
                                        if (levelState.value3 == 1) {
                                            myImageView = (ImageView) findViewById(R.id.imgRightLevel);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_yellow);
                                        } else if (levelState.value3 == 0) {
                                            myImageView = (ImageView) findViewById(R.id.imgRightLevel);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_white);
                                        } else {
                                            myImageView = (ImageView) findViewById(R.id.imgRightLevel);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                                        }
                                        myImageView.setImageDrawable(myDrawable);
                                        //Rear
                                        if (levelState.value4 == 1) {
                                            myImageView = (ImageView) findViewById(R.id.imgRearLevel);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_yellow);
                                        } else if (levelState.value4 == 0) {
                                            myImageView = (ImageView) findViewById(R.id.imgRearLevel);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_white);
                                        } else {
                                            myImageView = (ImageView) findViewById(R.id.imgRearLevel);
                                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                                        }
                                        myImageView.setImageDrawable(myDrawable);
                                    }
                                }catch (NullPointerException e) {
                                    warningsOn = false; //warning views are not shown
                                }

                            }
                        } catch (IOException e) {
                            // A read failure on receiveBuffer's stream is only logged. The frame
                            // is abandoned and the next data message tries again.
                            e.printStackTrace();
                        }
                    }
                    break;
                // Reached from ConnectThread when connect() throws. connectingDialog was already
                // assigned in onResume, because this handler and onResume both run on the main
                // thread and onResume finishes first. The failure dialog and red background are
                // applied only while the activity is not finishing.
                case 3: // connect failed
                    Log.i(logTag, "in handler - CONNECT_FAILED");
                    Toast.makeText(getApplicationContext(), "Connection failed to: " + remoteDevice, Toast.LENGTH_LONG).show();

                    connectingDialog.dismiss();
                    //create dialog that connection failed
                    if(!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage("Bluetooth connection has failed, please go to OPTIONS and make sure MAC address is correct and reconnect.");
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        connectFailedDialog = builder.create();
                        connectFailedDialog.show();
                        mainLayout.setBackground(getResources().getDrawable(R.drawable.gradient_hwh_red));
                    }

                    break;
                // Connection lost, sent by ConnectedThread when its read fails. The handler resets
                // pgnState.value1, stops both blinking buttons, and grays all eight indicators if
                // warning views are on. It shows the lost dialog unless close() marked the
                // disconnect as deliberate.
                case 2: // connection lost
                    Log.i(logTag, "in handler - CONNECTION_LOST");
                    Toast.makeText(getApplicationContext(), "Connection lost to: " + remoteDevice, Toast.LENGTH_LONG).show();
                    mainLayout.setBackground(getResources().getDrawable(R.drawable.gradient_hwh_red));
                    pgnState.value1 = 0;
                    // The buttons are null until the first fast broadcast frame has looked them
                    // up, hence the checks.
                    if(autoLevelButton != null) {
                        autoLevelButton.setPressed(false);
                        autoLevelButton.clearAnimation();
                        autoLevelBlinking = false;
                    }
                    if(autoStoreButton != null) {
                        autoStoreButton.setPressed(false);
                        autoStoreButton.clearAnimation();
                        autoStoreBlinking = false;
                    }
                    if(warningsOn) {
                        try {
                            ImageView myImageView;
                            Drawable myDrawable;

                            myImageView = (ImageView) findViewById(R.id.imgLfWarn);
                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                            myImageView.setImageDrawable(myDrawable);

                            myImageView = (ImageView) findViewById(R.id.imgRfWarn);
                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                            myImageView.setImageDrawable(myDrawable);

                            myImageView = (ImageView) findViewById(R.id.imgRrWarn);
                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                            myImageView.setImageDrawable(myDrawable);

                            myImageView = (ImageView) findViewById(R.id.imgLrWarn);
                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                            myImageView.setImageDrawable(myDrawable);

                            myImageView = (ImageView) findViewById(R.id.imgLeftLevel);
                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                            myImageView.setImageDrawable(myDrawable);

                            myImageView = (ImageView) findViewById(R.id.imgFrontLevel);
                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                            myImageView.setImageDrawable(myDrawable);

                            myImageView = (ImageView) findViewById(R.id.imgRightLevel);
                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                            myImageView.setImageDrawable(myDrawable);

                            myImageView = (ImageView) findViewById(R.id.imgRearLevel);
                            myDrawable = getResources().getDrawable(R.drawable.led_indicator_gray);
                            myImageView.setImageDrawable(myDrawable);
                        }catch (NullPointerException e) {
                            warningsOn = false; //warning views are not shown

                        }
                    }
                    //create dialog that connection was lost
                    if(!connectionDialogDismissed) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage("Bluetooth connection has been lost, please check system and reconnect from OPTIONS menu.");
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        connectionLostDialog = builder.create();
                        connectionLostDialog.show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, "...In onPause()...");
    }

    /**
     * Builds the RFCOMM socket in its constructor and connects it in run(). This happens off the
     * main thread because connect() blocks. The outcome goes to messageHandler as message 0
     * carrying the socket, or as message 3 after the socket is closed.
     */
    private class ConnectThread extends Thread{

        private final BluetoothSocket socket;
        private final BluetoothDevice device;
        public ConnectThread(BluetoothDevice _device){

            device = _device;
            Log.i(logTag, "construct");
            BluetoothSocket tmp = null;
            //try to open bt socket
            try{
                // A failure to create the socket is only logged and leaves socket null.
                tmp = _device.createRfcommSocketToServiceRecord(sppUuid);
            }catch(IOException e){ Log.i(logTag, "get socket failed"); }

            socket = tmp;

        }

        /**
         * Closing the socket while run() is still inside connect() makes connect() throw, which
         * posts message 3.
         */
        public void close(){
            try{
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void run() {
            //cancel discovery so the connection doesn't slow down
            bluetoothAdapter.cancelDiscovery();
            Log.i(logTag, "connect - run");
            try {
                socket.connect(); //block until fail
                Log.i(logTag, "connect - succeeded");
            } catch (IOException connectException){
                connectException.printStackTrace(System.out);
                Log.i(logTag, "connect failed to " + device);
                // remoteDevice is set before posting, so the handler's toast can name the device.
                remoteDevice = device;
                messageHandler.obtainMessage(3, socket).sendToTarget(); // connect failed
                //close the socket
                try{
                    socket.close();
                }catch (IOException e){ e.printStackTrace();
                }
                return;
            }

            //Do work to manage connection
            remoteDevice = device;
            // Ownership of the open socket passes to the ConnectedThread that the handler creates
            // from this message.
            messageHandler.obtainMessage(0, socket).sendToTarget(); // connection established
        }



    }
    @Override
    public void onResume() {
        super.onResume();

        // Reset so that a loss on the new connection can show its dialog again.
        connectionDialogDismissed = false;
        if (!bluetoothAdapter.isEnabled()) return;

        // Cancel any discovery activity
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        // Assign default XML values for all available settings, the false indicates we don't want to override
        // an existing value set by the user.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        // Obtain a preferences object for your application to get and set its values
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The default address applies only when the key is unset, and it is validated below like
        // any stored value.
        String mac = mySharedPreferences.getString("prefMacAddress", "11:22:33:44:55:66");
        techMode = mySharedPreferences.getBoolean("techMode", false);
        Boolean keepScreenAlive = mySharedPreferences.getBoolean("keepScreenAlive", true);
        Boolean resetDefaults = mySharedPreferences.getBoolean("resetDefault", false);

        // A reset clears every stored key, including this flag itself. The values above were read
        // before the clear, so this pass still uses them.
        if(resetDefaults) {
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.clear();
            editor.apply();
        }

        // Now store the version name to show in settings menu
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("versionName", versionName);
        editor.apply();

        if(keepScreenAlive){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        //check mac address is valid
        if (isValidMacAddress(mac)) {
            // getRemoteDevice expects upper-case hex digits, so the stored address is upper-cased
            // first.
            BluetoothDevice selectedDevice = bluetoothAdapter.getRemoteDevice(mySharedPreferences.getString("prefMacAddress", "11:22:33:44:55:66").toUpperCase());
            // A new ConnectThread on each resume; onStop closed and cleared the previous one.
            connectThread = new ConnectThread(selectedDevice);
            connectThread.start();
            //popup dialog while connecting
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("Please wait while a Bluetooth connection is established");
            builder.setCancelable(true);
            builder.setPositiveButton(
                    "Dismiss",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            connectingDialog = builder.create();
            connectingDialog.show();

        } else{
            Toast.makeText(getApplicationContext(), "MAC address " + mac + " is invalid, please go to Options and enter a valid MAC address", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        googleClient.c();
        // report the main page view for app indexing
        com.google.android.gms.a.a viewAction = com.google.android.gms.a.a.a(
                "http://schema.org/ViewAction",
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.garrera.hwhtowableapp/http/host/path")
        );
        com.google.android.gms.a.b.c.a(googleClient, viewAction);
    }
    @Override
    public void onStop() {
        super.onStop();
        // end the main page view for app indexing
        com.google.android.gms.a.a viewAction = com.google.android.gms.a.a.a(
                "http://schema.org/ViewAction",
                "Main Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.garrera.hwhtowableapp/http/host/path")
        );
        com.google.android.gms.a.b.c.b(googleClient, viewAction);

        // disconnect
        Log.d(logTag, "-- ON STOP --");
        // Removing the pending poll first means no poll runs after teardown. Case 0 of
        // messageHandler schedules it again after the next connect.
        uiHandler.removeCallbacks(statusRunnable);
        if(connectedThread != null) {
            connectedThread.close();
            connectedThread = null;
        }
        if(connectThread != null) {
            connectThread.close();
            connectThread = null;
        }
        //finish unless the settings screen was opened
        if(!returningFromSettings){
            // Any stop not caused by opening settings ends the activity, so no connection is kept
            // once the user leaves the app.
            finish();
        }
        googleClient.d();
    }

}
