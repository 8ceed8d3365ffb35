"""The calls of a book's trial read (UiTask kind 0, DispatchRunnable kind 10) and of the EPUB reader (its reading
position and page, highlights and bookmarks).

The preview url (DownloadUrlBean): an EPUB book's whole file (epubUrl; the reader itself stops at previewPercent of
the book), a picture or PDF book's first previewPercent of its JPG pages as a zip whose name ends in "_prvw.zip"
(prevJpegUrl, taken unciphered) and their thumbnails (thumbnailUrl). The percent of each book is in
data/preview.json by product id; a book without one has "0", no preview. The books' files are the bookshelf's
(routes/bookshelf.py, data/files).

The reader's position and page are kept on the user's shelf entry (data/bookshelf.json, which the shelf's elements
report); a highlight joins the book's shared highlights (data/comments.json, listed by the detail routes); bookmarks
(a page number each) are kept in data/epub.json."""
import io
import math
import os
import zipfile

from routes.bookshelf import FILES, element_of, files_of, now, shelf_of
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


def plain(answer):
    return 200, answer, 'text/plain; charset=utf-8'


@route('PUT', r'/api/mobile/3\.0/element/([^/]+)/(position|page)')
def reading_place(request, element_id, what):
    # the reading position (ApiService.updateReadingPosition) or page (updatePageNumber) of a shelved book
    user = request.user
    entry = next((e for e in shelf_of(user) if element_of(e)['elementId'] == element_id), None) if user else None
    if not entry:
        return plain('1')
    page_number = request.arg('pageNumber') or request.arg('position') or '0'
    entry['pageNumber'] = page_number
    if what == 'position':
        entry['position'] = page_number
    entry['modified'] = now()
    return plain('0')


@route('POST', r'/api/mobile/highlight/user/book')
def add_highlight(request):
    # a highlight the user made (DispatchRunnable kind 12), as HighLightList reads it
    user, h = request.user, request.json or {}
    if not user or not book_by_id(h.get('publicationId', '')):
        return plain('1')
    shared = load('comments.json').setdefault('highlights', [])
    shared.append({'id': max([s['id'] for s in shared] + [0]) + 1, 'userId': int(user['userId']),
                   'publicationId': int(h['publicationId']), 'chapterIndex': int(h.get('chapterIndex') or 0),
                   'contentPost': h.get('contentPost', ''), 'contentPre': h.get('contentPre', ''),
                   'endParentXPath': h.get('endParentXPath', ''), 'startParentXPath': h.get('startParentXPath', ''),
                   'selectText': h.get('selectText', ''), 'likeCount': 0, 'likes': []})
    return plain('0')


@route('POST', r'/api/mobile/highlight/user/highlight/(\d+)/like')
def like_highlight(request, highlight_id):
    # "0" the user now likes the highlight, "1" no longer does (each call turns it over)
    user = request.user
    h = next((h for h in load('comments.json').get('highlights', []) if h['id'] == int(highlight_id)), None)
    if not user or not h:
        return plain('2')
    likes = h.setdefault('likes', [])
    liked = user['userId'] not in likes
    if liked:
        likes.append(user['userId'])
    else:
        likes.remove(user['userId'])
    h['likeCount'] = len(likes)
    return plain('0' if liked else '1')


@route('POST', r'/api/mobile/3\.0/bookmark/page')
def add_bookmark(request):
    user, page_number = request.user, request.arg('pageNumber', '')
    if not user or not page_number.isdigit():
        return plain('1')
    marks = load('epub.json')['bookmarks']
    mark_id = max([m['id'] for m in marks] + [0]) + 1
    marks.append({'account': user['account'], 'id': mark_id, 'pageNumber': int(page_number)})
    return 200, {'id': mark_id, 'pageNumber': int(page_number)}


@route('DELETE', r'/api/mobile/3\.0/bookmark/(\d+)')
def remove_bookmark(request, mark_id):
    user, marks = request.user, load('epub.json')['bookmarks']
    mark = next((m for m in marks if m['id'] == int(mark_id) and user and m['account'] == user['account']), None)
    if mark:
        marks.remove(mark)
    return plain('0' if mark else '1')
