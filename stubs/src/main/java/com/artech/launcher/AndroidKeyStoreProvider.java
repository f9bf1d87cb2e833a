// Stand-in for the device's Android key store (the "AndroidKeyStore" JCA provider the JVM lacks): AES keys made from a KeyGenParameterSpec, kept in memory by alias.
package com.artech.launcher;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreProvider extends Provider {
	public static final String NAME = "AndroidKeyStore";
	private static final Map<String, SecretKey> keys = new ConcurrentHashMap<>();

	private AndroidKeyStoreProvider() {
		super(NAME, "1.0", "In-memory stand-in for the Android key store");
		putService(new Service(this, "KeyStore", NAME, Store.class.getName(), null, null) {
			@Override
			public Object newInstance(Object parameter) {
				return new Store();
			}
		});
		putService(new Service(this, "KeyGenerator", "AES", AesGenerator.class.getName(), null, null) {
			@Override
			public Object newInstance(Object parameter) {
				return new AesGenerator();
			}
		});
	}

	/** Registers the key store, in place of one an earlier Robolectric sandbox registered. */
	public static void install() {
		Security.removeProvider(NAME);
		Security.addProvider(new AndroidKeyStoreProvider());
	}

	static final class AesGenerator extends KeyGeneratorSpi {
		private KeyGenParameterSpec spec;
		private SecureRandom random;

		@Override
		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
			if (!(params instanceof KeyGenParameterSpec))
				throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is needed");
			this.spec = (KeyGenParameterSpec) params;
			this.random = random != null ? random : new SecureRandom();
		}

		@Override
		protected void engineInit(SecureRandom random) {
			throw new IllegalStateException("A KeyGenParameterSpec is needed");
		}

		@Override
		protected void engineInit(int keySize, SecureRandom random) {
			throw new IllegalStateException("A KeyGenParameterSpec is needed");
		}

		@Override
		protected SecretKey engineGenerateKey() {
			if (spec == null)
				throw new IllegalStateException("Not initialized");
			byte[] bytes = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 128) / 8];
			random.nextBytes(bytes);
			// The key is a plain SecretKeySpec: its getEncoded gives the raw bytes, and it works
			// without user authentication whatever the spec asks. Keys made by the device's
			// Android key store don't export their material, and that store enforces the spec's
			// purposes and authentication rules.
			SecretKey key = new SecretKeySpec(bytes, "AES");
			keys.put(spec.getKeystoreAlias(), key);
			return key;
		}
	}

	static final class Store extends KeyStoreSpi {
		@Override
		public Key engineGetKey(String alias, char[] password) {
			return keys.get(alias);
		}

		@Override
		public void engineDeleteEntry(String alias) {
			keys.remove(alias);
		}

		@Override
		public boolean engineContainsAlias(String alias) {
			return keys.containsKey(alias);
		}

		@Override
		public boolean engineIsKeyEntry(String alias) {
			return keys.containsKey(alias);
		}

		@Override
		public Enumeration<String> engineAliases() {
			return Collections.enumeration(keys.keySet());
		}

		@Override
		public int engineSize() {
			return keys.size();
		}

		/**
		 * This stub ignores the stream. The device's store refuses a non-null stream with
		 * IllegalArgumentException.
		 */
		@Override
		public void engineLoad(InputStream stream, char[] password) {
			// the device's store is always there: nothing to read
		}

		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
			if (!(key instanceof SecretKey))
				throw new KeyStoreException("Only secret keys are kept");
			keys.put(alias, (SecretKey) key);
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
			throw new KeyStoreException("Keys can't be imported encoded");
		}

		@Override
		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException("The Android key store can't be written out");
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			// The device's store gives a key's creation date, but here it is always null.
			return null;
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
			throw new KeyStoreException("Only secret keys are kept");
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}
	}
}
