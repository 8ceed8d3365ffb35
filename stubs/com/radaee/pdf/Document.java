// Stands in for Document of the Radaee PDF SDK (a PDF renderer the registry doesn't serve). The
// code only keeps a field of this type, which no one fills: no document is ever open.
package com.radaee.pdf;

public class Document {
}
