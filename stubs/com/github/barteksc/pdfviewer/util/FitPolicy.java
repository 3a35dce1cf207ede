/*
 * Only WIDTH is declared here; the library's FitPolicy also has HEIGHT and BOTH.
 */
package com.github.barteksc.pdfviewer.util;

/* Stand-in for the PDF viewer's page fit policy (pages as wide as the view). */
public enum FitPolicy {
    WIDTH
}
