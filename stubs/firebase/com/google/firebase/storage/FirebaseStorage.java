package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage, which no registry here serves. The bucket is any HTTP folder:
 * its URL comes from the system property firebase.storage.url (the local stand-in server in
 * stubs/server by default).
 */
public class FirebaseStorage {

    private final String bucketUrl;

    private FirebaseStorage(String bucketUrl) {
        this.bucketUrl = bucketUrl;
    }

    public static FirebaseStorage getInstance() {
        // Unlike Firebase, returns a fresh instance.
        return new FirebaseStorage(System.getProperty("firebase.storage.url", "http://127.0.0.1:8765/"));
    }

    public StorageReference getReference() {
        return new StorageReference(bucketUrl);
    }
}
