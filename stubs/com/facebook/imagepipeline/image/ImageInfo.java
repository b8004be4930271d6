// Stand-in for Fresco's ImageInfo (Fresco's image pipeline is native code that cannot load on the
// JVM): what a controller listener is told about a shown image.
package com.facebook.imagepipeline.image;

/**
 * No getWidth or getHeight, which Fresco's ImageInfo provides.
 */
public class ImageInfo {
}
