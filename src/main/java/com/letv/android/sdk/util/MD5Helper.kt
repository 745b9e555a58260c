/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters, or throws
 * RuntimeException if the digest fails.
 */
package com.letv.android.sdk.util

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun MD5Helper(str: String): String {
    try {
        val messageDigest = MessageDigest.getInstance("MD5")
        messageDigest.reset()

        messageDigest.update(str.toByteArray(Charset.forName("UTF-8")))

        val resultByte = messageDigest.digest()

        val result = StringBuilder()
        for (aResultByte in resultByte) {

            // Masking with 0xFF treats the byte as unsigned; a single hex digit gets a leading
            // zero, so byte 0x0A gives "a" and is written "0a".
            if (Integer.toHexString(0xFF and aResultByte.toInt()).length == 1) {

                result
                    .append("0")
                    .append(Integer.toHexString(0xFF and aResultByte.toInt()))
            } else {
                result.append(Integer.toHexString(0xFF and aResultByte.toInt()))

            }
        }
        return result.toString()

    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }

    // Reached only after a caught exception, once its stack trace has been printed.
    throw RuntimeException("no device Id")
}
