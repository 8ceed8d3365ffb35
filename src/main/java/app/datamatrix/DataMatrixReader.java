/*
 * Reads a Data Matrix symbol from a binarized image and returns it as a ZXing Result. With the
 * PURE_BARCODE hint, the symbol is taken to fill the bounding box of set pixels. It is sampled
 * straight from that box, using a module width measured at the top-left corner. Otherwise corners
 * from CornerFinder are reordered and refined with CategoryRepository transition counts, and a
 * perspective grid is sampled with GridSampler. Both paths give a bit grid to the shared decoder,
 * and its text and bytes become the Result, with byte segments and error-correction level added as
 * metadata only when present.
 */
package app.datamatrix;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.ArrayList;
import java.util.EnumMap;

import com.google.zxing.BarcodeFormat;
import app.barcode.BarcodeReader;
import com.google.zxing.Result;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultMetadataType;

import com.google.zxing.common.BitMatrix;
import app.common.DetectorResult;
import app.common.PerspectiveTransform;

import app.decoder.ErrorCorrectionDecoder;
import app.detector.CornerFinder;
import app.framework.CategoryRepository;
import app.sampling.GridSampler;
import app.util.MultiRoleHolder;

/**
 * reset is empty; the decoder field is the only state this reader holds across decode calls.
 */
public final class DataMatrixReader implements BarcodeReader {
    /**
     * Shared empty array reported as the result points on the pure-barcode path, which locates no
     * corners.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    /**
     * One decoder per reader, used by both paths on every decode call.
     */
    public final ErrorCorrectionDecoder decoder = new ErrorCorrectionDecoder(1);

    /**
     * A null hint map, or one without PURE_BARCODE, selects the corner-detection path; each path
     * throws NotFoundException when its geometry checks fail.
     */
    @Override
    public final Result decode(MultiRoleHolder multiRoleHolder, EnumMap enumMap) throws ChecksumException, FormatException, NotFoundException {
        DetectorResult detectorResult;
        ResultPoint[] resultPoints;
        BitMatrix binarizedMatrix = multiRoleHolder.getBinarizedMatrix();
        if (enumMap != null && enumMap.containsKey(DecodeHintType.PURE_BARCODE)) {
            int[] topLeftOnBit = binarizedMatrix.getTopLeftOnBit();
            int[] bottomRightOnBit = binarizedMatrix.getBottomRightOnBit();
            // Without both bounding corners there is nothing to sample.
            if (topLeftOnBit == null || bottomRightOnBit == null) {
                throw NotFoundException.c;
            }
            int x = topLeftOnBit[0];
            int y = topLeftOnBit[1];
            // Walk along the first row of set modules to measure the module size
            while (x < binarizedMatrix.getWidth() && binarizedMatrix.get(x, y)) {
                x++;
            }
            // A set run that reaches the right edge of the image has no measurable end, so no
            // module width can be derived.
            if (x == binarizedMatrix.getWidth()) {
                throw NotFoundException.c;
            }
            // Example: top-left set pixel at x = 10 and set pixels through x = 13 stop the walk at
            // 14, giving a module size of 4.
            int moduleSize = x - topLeftOnBit[0];
            if (moduleSize == 0) {
                throw NotFoundException.c;
            }
            int top = topLeftOnBit[1];
            int bottom = bottomRightOnBit[1];
            // Continuing the example, a bottom-right x of 49 gives (49 - 10 + 1) / 4 = 10 columns;
            // integer division drops any partial module.
            int matrixWidth = ((bottomRightOnBit[0] - topLeftOnBit[0]) + 1) / moduleSize;
            int matrixHeight = ((bottom - top) + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.c;
            }
            // Half a module moves each sample to a module centre: with size 4 and left edge 10,
            // columns are read at x = 12, 16, 20 and so on.
            int nudge = moduleSize / 2;
            int startY = top + nudge;
            int startX = topLeftOnBit[0] + nudge;
            BitMatrix bitMatrix = new BitMatrix(matrixWidth, matrixHeight);
            for (int row = 0; row < matrixHeight; row++) {
                int sampleY = (row * moduleSize) + startY;
                for (int column = 0; column < matrixWidth; column++) {
                    if (binarizedMatrix.get((column * moduleSize) + startX, sampleY)) {
                        bitMatrix.set(column, row);
                    }
                }
            }
            detectorResult = this.decoder.decode(bitMatrix);
            resultPoints = NO_POINTS;
        } else {
            // The repository gets the image as primary and the finder as secondary before any
            // transition counts are taken.
            CategoryRepository categoryRepository = new CategoryRepository();
            categoryRepository.primary = binarizedMatrix;
            categoryRepository.secondary = new CornerFinder(binarizedMatrix);
            ResultPoint[] corners = ((CornerFinder) categoryRepository.secondary).detect();
            ResultPoint pointA = corners[0];
            ResultPoint pointB = corners[1];
            ResultPoint pointC = corners[3];
            ResultPoint pointD = corners[2];
            // Transition counts are taken on the four sides A-B, B-C, C-D and D-A of the detected
            // quadrilateral.
            int minTransitions = categoryRepository.countLineTransitions(pointA, pointB);
            int transitionsBC = categoryRepository.countLineTransitions(pointB, pointC);
            int transitionsCD = categoryRepository.countLineTransitions(pointC, pointD);
            int transitionsDA = categoryRepository.countLineTransitions(pointD, pointA);
            // The side with the fewest transitions ends up as ordered[1] to ordered[2], with the
            // neighbouring corners before and after it. A tie keeps the earlier side, because each
            // test is a strict greater-than.
            ResultPoint[] ordered = {pointD, pointA, pointB, pointC};
            if (minTransitions > transitionsBC) {
                minTransitions = transitionsBC;
                ordered = new ResultPoint[]{pointA, pointB, pointC, pointD};
            }
            if (minTransitions > transitionsCD) {
                minTransitions = transitionsCD;
                ordered = new ResultPoint[]{pointB, pointC, pointD, pointA};
            }
            // This is the last comparison, so the minimum is not updated here.
            if (minTransitions > transitionsDA) {
                ordered = new ResultPoint[]{pointC, pointD, pointA, pointB};
            }
            ResultPoint first = ordered[0];
            ResultPoint second = ordered[1];
            ResultPoint third = ordered[2];
            ResultPoint fourth = ordered[3];
            // Both ends of the chosen side are moved inward by a step scaled from the count on the
            // first-to-fourth side. The end whose moved point shows fewer transitions toward its
            // neighbour decides the order: either the order stays, or it is rotated one place so
            // the second corner leads.
            int shift = (categoryRepository.countLineTransitions(first, fourth) + 1) * 4;
            ResultPoint shiftedSecond = CategoryRepository.lerpPoint(second, third, shift);
            ResultPoint shiftedThird = CategoryRepository.lerpPoint(third, second, shift);
            if (categoryRepository.countLineTransitions(shiftedSecond, first) < categoryRepository.countLineTransitions(shiftedThird, fourth)) {
                ordered[0] = first;
                ordered[1] = second;
                ordered[2] = third;
                ordered[3] = fourth;
            } else {
                ordered[0] = second;
                ordered[1] = third;
                ordered[2] = fourth;
                ordered[3] = first;
            }
            ResultPoint cornerA = ordered[0];
            ResultPoint cornerB = ordered[1];
            ResultPoint cornerC = ordered[2];
            ResultPoint cornerD = ordered[3];
            // Two estimates for the fourth corner follow. Each adds to corner D a vector (C minus
            // B, or A minus B) divided by one more than a transition count taken from a shifted
            // point.
            int transitionsAD = categoryRepository.countLineTransitions(cornerA, cornerD);
            ResultPoint shiftedA = CategoryRepository.lerpPoint(cornerA, cornerB, (categoryRepository.countLineTransitions(cornerB, cornerD) + 1) * 4);
            ResultPoint shiftedC = CategoryRepository.lerpPoint(cornerC, cornerB, (transitionsAD + 1) * 4);
            int transitionsFromA = categoryRepository.countLineTransitions(shiftedA, cornerD);
            int transitionsFromC = categoryRepository.countLineTransitions(shiftedC, cornerD);
            float cornerCX = cornerC.getX();
            float cornerBX = cornerB.getX();
            float stepsA = transitionsFromA + 1;
            float cornerDX = cornerD.getX();
            float cornerCY = cornerC.getY();
            float cornerBY = cornerB.getY();
            float cornerDY = cornerD.getY();
            ResultPoint candidate = new ResultPoint(((cornerCX - cornerBX) / stepsA) + cornerDX, ((cornerCY - cornerBY) / stepsA) + cornerDY);
            float offsetX = cornerA.getX() - cornerBX;
            float stepsC = transitionsFromC + 1;
            float otherY = ((cornerA.getY() - cornerBY) / stepsC) + cornerDY;
            ResultPoint otherCandidate = new ResultPoint((offsetX / stepsC) + cornerDX, otherY);
            // Pick the valid candidate for the missing corner with the fewer transitions
            if (!categoryRepository.isValid(candidate)) {
                if (!categoryRepository.isValid(otherCandidate)) {
                    candidate = null;
                } else {
                    candidate = otherCandidate;
                }
            } else if (categoryRepository.isValid(otherCandidate)) {
                int transitionsShiftedA = categoryRepository.countLineTransitions(shiftedA, candidate);
                int candidateSum = categoryRepository.countLineTransitions(shiftedC, candidate) + transitionsShiftedA;
                int otherShiftedA = categoryRepository.countLineTransitions(shiftedA, otherCandidate);
                if (candidateSum <= categoryRepository.countLineTransitions(shiftedC, otherCandidate) + otherShiftedA) {
                    candidate = otherCandidate;
                }
            }
            // The chosen estimate replaces the fourth corner; if neither estimate was valid,
            // detection ends here.
            ordered[3] = candidate;
            if (candidate == null) {
                throw NotFoundException.c;
            }
            ResultPoint point0 = ordered[0];
            ResultPoint point1 = ordered[1];
            ResultPoint point2 = ordered[2];
            // The counts from the shifted corners to the new fourth corner give the module
            // dimensions along the two sides.
            int transitionsToCandidate = categoryRepository.countLineTransitions(point0, candidate) + 1;
            ResultPoint shiftedPoint0 = CategoryRepository.lerpPoint(point0, point1, (categoryRepository.countLineTransitions(point2, candidate) + 1) * 4);
            ResultPoint shiftedPoint2 = CategoryRepository.lerpPoint(point2, point1, transitionsToCandidate * 4);
            int transitions0 = categoryRepository.countLineTransitions(shiftedPoint0, candidate);
            int dimension0 = transitions0 + 1;
            int transitions2 = categoryRepository.countLineTransitions(shiftedPoint2, candidate);
            int dimension2 = transitions2 + 1;
            // Dimensions are forced even: a count of 11 gives 12, which stays, while a count of 12
            // gives 13, which becomes 14.
            int evenDimension0 = (dimension0 & 1) == 1 ? transitions0 + 2 : dimension0;
            int evenDimension2 = (dimension2 & 1) == 1 ? transitions2 + 2 : dimension2;
            // Each corner is nudged relative to the mean of all four corners before the region is
            // rebuilt from the moved points.
            float centerX = (point0.getX() + point1.getX() + point2.getX() + candidate.getX()) / 4.0f;
            float centerY = (point0.getY() + point1.getY() + point2.getY() + candidate.getY()) / 4.0f;
            ResultPoint moved0 = CategoryRepository.nudgeOutward(point0, centerX, centerY);
            ResultPoint moved1 = CategoryRepository.nudgeOutward(point1, centerX, centerY);
            ResultPoint moved2 = CategoryRepository.nudgeOutward(point2, centerX, centerY);
            ResultPoint moved3 = CategoryRepository.nudgeOutward(candidate, centerX, centerY);
            // Each region corner is the moved corner shifted along both adjacent sides by steps
            // scaled from the even dimensions.
            int shift2 = evenDimension2 * 4;
            ResultPoint shiftedMoved0 = CategoryRepository.lerpPoint(moved0, moved1, shift2);
            int shift0 = evenDimension0 * 4;
            ResultPoint[] region = {
                    CategoryRepository.lerpPoint(shiftedMoved0, moved3, shift0),
                    CategoryRepository.lerpPoint(CategoryRepository.lerpPoint(moved1, moved0, shift2), moved2, shift0),
                    CategoryRepository.lerpPoint(CategoryRepository.lerpPoint(moved2, moved3, shift2), moved1, shift0),
                    CategoryRepository.lerpPoint(CategoryRepository.lerpPoint(moved3, moved2, shift2), moved0, shift0)};
            ResultPoint regionA = region[0];
            ResultPoint regionB = region[1];
            ResultPoint regionC = region[2];
            ResultPoint regionD = region[3];
            // The region is measured again on sides A-D and C-D, and both results are rounded up
            // to even the same way.
            int transitionsAD2 = categoryRepository.countLineTransitions(regionA, regionD);
            int dimensionX = transitionsAD2 + 1;
            int transitionsCD2 = categoryRepository.countLineTransitions(regionC, regionD);
            int dimensionY = transitionsCD2 + 1;
            if ((dimensionX & 1) == 1) {
                dimensionX = transitionsAD2 + 2;
            }
            if ((dimensionY & 1) == 1) {
                dimensionY = transitionsCD2 + 2;
            }
            // Nearly square symbols are sampled as squares
            if (dimensionX * 4 < dimensionY * 7 && dimensionY * 4 < dimensionX * 7) {
                // Both sides must stay under 7/4 of each other: 12 by 14 passes (48 < 98 and 56 <
                // 84), so both become 14, while 10 by 26 fails (104 is not below 70) and stays
                // rectangular.
                dimensionX = Math.max(dimensionX, dimensionY);
                dimensionY = dimensionX;
            }
            // Grid coordinates are module centres, running from 0.5 to dimension minus 0.5 on each
            // axis.
            float f17 = dimensionX - 0.5f;
            float f18 = dimensionY - 0.5f;
            float f19 = regionB.getX();
            // The grid corners pair in order with regionA, regionD, regionC and regionB: the
            // top-left centre with A, the top-right with D, the bottom-right with C and the
            // bottom-left with B.
            BitMatrix sampledMatrix = GridSampler.sampleGrid(binarizedMatrix, dimensionX, dimensionY,
                    PerspectiveTransform.quadToQuad(0.5f, 0.5f, f17, 0.5f, f17, f18, 0.5f, f18, regionA.getX(), regionA.getY(),
                    regionD.getX(), regionD.getY(), regionC.getX(), regionC.getY(), f19, regionB.getY()));
            // Reported points follow region order A, B, C, D, not the sampling order.
            resultPoints = new ResultPoint[]{regionA, regionB, regionC, regionD};
            detectorResult = this.decoder.decode(sampledMatrix);
        }
        // Both paths meet here; the decoder output fields are cast to the types that Result and
        // its metadata take.
        Result barcodeResult = new Result((String) detectorResult.text, (byte[]) detectorResult.rawBytes, resultPoints, BarcodeFormat.DATA_MATRIX);
        ArrayList arrayList = (ArrayList) detectorResult.byteSegments;
        // Byte segments are attached only when the decoder produced them.
        if (arrayList != null) {
            barcodeResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, arrayList);
        }
        String str = (String) detectorResult.ecLevel;
        // The error-correction level is attached only when it is non-null.
        if (str != null) {
            barcodeResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, str);
        }
        return barcodeResult;
    }

    @Override
    public final void reset() {
    }
}
