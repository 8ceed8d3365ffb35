"""The calls of a book's trial read (UiTask kind 0, DispatchRunnable kind 10) and of the EPUB reader.

The preview url (DownloadUrlBean): an EPUB book's whole file (epubUrl; the reader itself stops at previewPercent of
the book), a picture or PDF book's first previewPercent of its JPG pages as a zip whose name ends in "_prvw.zip"
(prevJpegUrl, taken unciphered) and their thumbnails (thumbnailUrl). The percent of each book is in
data/preview.json by product id; a book without one has "0", no preview. The books' files are the bookshelf's
(routes/bookshelf.py, data/files)."""
import io
import math
import os
import zipfile

from routes.bookshelf import FILES, files_of
from server import book_by_id, load, route


def book_of_document(document_id):
    return next((b for b in load('books.json') if b['documentId'] == document_id), None)


def preview_percent(b):
    return load('preview.json').get(b['id'], '0') if b else '0'


@route('GET', r'/api/mobile/3\.0/document/([0-9a-f]+)/preview-url')
def preview_url(request, document_id):
    b = book_of_document(document_id)
    percent = preview_percent(b)
    if percent == '0':
        return 200, {'previewPercent': '0'}
    book_file, pages, _ = files_of(b)
    base = 'https://' + request.headers.get('Host', '127.0.0.1') + '/preview/' + document_id + '/'
    query = '?token=' + (request.arg('token') or '')
    if book_file and book_file.endswith('.epub'):
        return 200, {'epubUrl': base + document_id + '.epub' + query, 'previewPercent': percent}
    return 200, {'prevJpegUrl': base + document_id + '_prvw.zip' + query,
                 'thumbnailUrl': base + 'thumbnail_prvw.zip' + query, 'previewPercent': percent}


def preview_pages(source, percent):
    """A zip of the first percent of the source zip's JPG pages (at least one), stored plain."""
    with zipfile.ZipFile(os.path.join(FILES, source)) as z:
        names = sorted(n for n in z.namelist() if n.lower().endswith('.jpg'))
        out = io.BytesIO()
        with zipfile.ZipFile(out, 'w') as preview:
            for name in names[:max(1, math.ceil(len(names) * float(percent) / 100))]:
                preview.writestr(name, z.read(name))
    return out.getvalue()


@route('GET', r'/preview/([0-9a-f]+)/([^/]+)')
def preview_file(request, document_id, name):
    b = book_of_document(document_id)
    percent = preview_percent(b)
    if percent == '0':
        return 404, {'error': 'no preview'}
    book_file, pages, thumbs = files_of(b)
    if name.endswith('.epub') and book_file and book_file.endswith('.epub'):
        return 200, open(os.path.join(FILES, book_file), 'rb').read(), 'application/epub+zip'
    source = thumbs if name.startswith('thumbnail_') else pages
    if not source:
        return 404, {'error': 'no such file'}
    return 200, preview_pages(source, percent), 'application/zip'
