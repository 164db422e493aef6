package com.talribex.bee.common;

import android.app.Application;

import com.talribex.bee.database.ContactDatabaseHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * The manifest's application class. It opens the one database helper the screens share, sets up
 * the image loader before any screen binds an image, and holds what the share and send screens
 * set for the email they hand on.
 */
public class BeeApplication extends Application {

    /** The email ids of the last email handed to a mail app. */
    public static ArrayList<String> selectedEmails;

    public String shareMode;
    public String fileName;
    public String userEmail;
    public File imageFile;
    public ArrayList<String> imageNames;
    public ArrayList<File> imageFiles;
    public String subject;
    public String body;

    private ContactDatabaseHelper databaseHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this);
        databaseHelper = new ContactDatabaseHelper(this);
        databaseHelper.openDatabase();
    }

    public ContactDatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }
}
