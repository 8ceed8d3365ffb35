"""The calls of the picture and PDF book reader (JPGReader): the search in a book's pages (WorkTask kind 0, from
ReaderSearchActivity) and a book's table of contents (the download url's "toc", read by TocLoadTask).

Both are answered from the text of the served book's pages and its contents, kept in data/picture.json by the name
of the book's file (data/bookshelf-files.json; routes/bookshelf.py's files_of); an EPUB's contents (the download url's
"toc" of every book) from its own toc.ncx."""
import os
import re
import zipfile
from xml.etree import ElementTree

from routes.bookshelf import FILES, files_of
from server import load, route


def text_of(document_id):
    """The page texts and contents of the book with this document id, or None."""
    b = next((b for b in load('books.json') if b['documentId'] == document_id), None)
    book_file, pages, _ = files_of(b) if b else (None, None, None)
    if book_file and book_file.endswith('.epub'):
        return {'toc': epub_contents(book_file), 'pages': []}
    return load('picture.json').get(book_file or pages or '')


def epub_contents(book_file):
    """The EPUB's navigation points (toc.ncx), each with its play order as its page."""
    ncx = '{http://www.daisy.org/z3986/2005/ncx/}'
    with zipfile.ZipFile(os.path.join(FILES, book_file)) as z:
        root = ElementTree.fromstring(z.read(next(n for n in z.namelist() if n.endswith('.ncx'))))
    return [{'title': p.find(ncx + 'navLabel/' + ncx + 'text').text, 'pageNumber': p.get('playOrder')}
            for p in root.iter(ncx + 'navPoint')]


@route('GET', r'/api/mobile/3\.0/searchPdf')
def search_pages(request):
    # ReaderSearchListDataBean list: each page whose text holds the keyword (any case), with the sentences that
    # hold it as fragments, the keyword marked <em>...</em>
    keyword, text = request.arg('keyword', '').strip(), text_of(request.arg('documentId', ''))
    if not keyword or not text:
        return 200, []
    mark = re.compile(re.escape(keyword), re.IGNORECASE)
    found = []
    for number, page in enumerate(text['pages'], 1):
        fragments = [mark.sub(lambda m: '<em>' + m.group(0) + '</em>', s) for s in re.split(r'(?<=[.!?])\s+', page) if mark.search(s)]
        if fragments:
            found.append({'id': request.arg('documentId') + '_' + str(number), 'pageNum': number, 'fragments': fragments})
    return 200, found


@route('GET', r'/api/mobile/3\.0/document/([0-9a-f]+)/toc')
def contents(request, document_id):
    # PageRef list (toc.CursorUtil): each entry's title and its 1-based page
    text = text_of(document_id)
    return (200, text['toc']) if text else (404, {'error': 'no contents for ' + document_id})
